/*
 * Shows the help layout under the same custom toolbar layout the settings screen uses, tinted from
 * the stored "toolbar-key" color with colorPrimary as the default. setupToolbar must run after
 * setContentView, because it moves the view already placed in the content root. The back arrow
 * finishes the activity.
 */
package com.app.nikteck.microphone;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.perf.metrics.AppStartTrace;

public class help_activity extends AppCompatActivity {

    private Toolbar toolbar;
    private int toolbarColor;
    SharedPreferences preferences;
    private final String toolbarKey = "toolbar-key";

    /**
     * Unlike the settings screen, this also paints the window's decor view on every version; only
     * the status bar call is limited to API 21 and later.
     */
    private void applyStatusBarColor(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            getWindow().getDecorView().setBackgroundColor(color);
        } else {
            getWindow().getDecorView().setBackgroundColor(color);
        }
    }

    private void setupToolbar() {

        ViewGroup rootView = findViewById(android.R.id.content);
        View content = rootView.getChildAt(0);
        LinearLayout toolbarContainer = (LinearLayout) View.inflate(this, R.layout.settings_toolbar, null);

        // Emptying the root detaches the content first, which addView requires because a view can
        // have only one parent.
        rootView.removeAllViews();
        toolbarContainer.addView(content);
        rootView.addView(toolbarContainer);

        toolbar = toolbarContainer.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);


        //back arrow icon
        toolbar.setNavigationIcon(R.mipmap.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish(); //close current activity

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.help_activity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setupToolbar();
        // The color is read after setupToolbar, because the toolbar field is assigned there.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        toolbarColor = preferences.getInt(toolbarKey, ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.setBackgroundColor(toolbarColor);

        applyStatusBarColor(toolbarColor);

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.help_activity");

        super.onResume();
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.help_activity");

        super.onStart();
    }
}
