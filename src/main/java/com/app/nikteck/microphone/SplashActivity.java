/*
 * Calls c_2.a with the activity and a new com.a.a.a_2, then opens MainActivity and finishes at
 * once without setting a layout.
 */
package com.app.nikteck.microphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import b.a.a.a.c_2;

import com.google.firebase.perf.metrics.AppStartTrace;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.SplashActivity");

        super.onCreate(savedInstanceState);
        c_2.a(this, new com.a.a.a_2());
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.SplashActivity");

        super.onResume();
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.SplashActivity");

        super.onStart();
    }
}
