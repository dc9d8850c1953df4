/*
 * Shows the preference screen from R.xml.preferences under a custom toolbar, colored from the same
 * "toolbar-key" preference the main screen reads. Toolbar setup waits for onPostCreate, when the
 * base class has already built the content view that setupToolbar moves into the toolbar layout.
 * The back arrow finishes the activity.
 */
package com.app.nikteck.microphone;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.perf.metrics.AppStartTrace;

public class MyPreferencesActivity extends PreferenceActivity {

    private Toolbar toolbar;
    private int toolbarColor;
    SharedPreferences preferences;
    final String toolbarKey = "toolbar-key";


    /**
     * The root must be emptied before the content is added to the container, because addView
     * throws for a view that still has a parent.
     */
    private void setupToolbar() {

        ViewGroup rootView = findViewById(android.R.id.content);
        View content = rootView.getChildAt(0);
        LinearLayout toolbarContainer = (LinearLayout) View.inflate(this, R.layout.settings_toolbar, null);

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

    /**
     * Status bar coloring exists from API 21; on earlier versions the bar keeps its default.
     */
    private void applyStatusBarColor(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.MyPreferencesActivity");

        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        setupToolbar(); //setup a custom toolbar with the preference activity

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to colorPrimary when no color has been stored.
        toolbarColor = preferences.getInt(toolbarKey, ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.setBackgroundColor(toolbarColor);

        applyStatusBarColor(toolbarColor);

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.MyPreferencesActivity");

        super.onResume();
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.MyPreferencesActivity");

        super.onStart();
    }
}
