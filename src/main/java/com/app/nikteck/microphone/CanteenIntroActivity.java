/*
 * Intro screen built on material-intro's IntroActivity, opened from the about screen's intro row.
 * In onCreate it calls the superclass's single-letter methods with fixed values and switches the
 * window to full screen. It then passes three SimpleSlide builders, each fed string, image, color
 * and layout resources. The other overrides report lifecycle times to Firebase Performance before
 * calling the superclass.
 */
package com.app.nikteck.microphone;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

public class CanteenIntroActivity extends com.heinrichreimersoftware.materialintro.app.IntroActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the create time under this activity's name before the superclass runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.CanteenIntroActivity");

        super.onCreate(savedInstanceState);

        b(false);
        c(true);
        e(1);

        // FLAG_FULLSCREEN hides the status bar while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        a(500L);

        // fast_out_slow_in is a platform interpolator added in API 21, so this call is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d(android.R.interpolator.fast_out_slow_in);
        }


        a(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder()
                .c(R.string.Welcome)
                .d(R.string.About_Description)
                .e(R.mipmap.logotest3)
                .a(R.color.color_canteen)
                .b(R.color.color_dark_canteen)
                .f(R.layout.default_slide)
                .a());

        a(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder()
                .c(R.string.dialog_title)
                .d(R.string.Dialog_not_connected)
                .e(R.mipmap.test_intro)
                .a(R.color.color_canteen)
                .b(R.color.color_dark_canteen)
                .f(R.layout.default_slide)
                .a());

        // This third builder gets one string resource where the first two get two; its image,
        // colors and layout match theirs.
        a(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder()
                .c(R.string.intro_get_started)
                .e(R.mipmap.rocket)
                .a(R.color.color_canteen)
                .b(R.color.color_dark_canteen)
                .f(R.layout.default_slide)
                .a());

        a(8000L, -1);
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.CanteenIntroActivity");

        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.CanteenIntroActivity");

        super.onStart();
    }
}
