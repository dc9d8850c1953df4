/*
 * Shows the app's about screen, built entirely in code: a vertical LinearLayout holds a Toolbar
 * whose back arrow finishes the activity, followed by the view returned from AboutPage.build. The
 * rows are: version label, intro screen, email, website, store listing, privacy policy and a
 * licenses dialog. After the content is set, the toolbar and status bar color is read from default
 * SharedPreferences, falling back to colorPrimary. Each lifecycle override reports the activity
 * name to Firebase Performance's AppStartTrace before calling the superclass.
 */
package com.app.nikteck.microphone;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.CreativeCommonsAttribution30Unported;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.about.AboutItem;
import app.about.AboutPage;

public class AboutActivity extends AppCompatActivity {

    SharedPreferences preferences;
    /**
     * Preference key holding the toolbar color as an int.
     */
    private final String toolbarKey ="toolbar-key";
    private int toolbarColor;
    private View licensesView;


    /**
     * Builds the notice list in display order, starting with the Android Open Source Project and
     * then the libraries and icon authors. It shows the list in a LicensesDialog styled with
     * custom_theme. setIncludeOwnLicense(true) also adds the dialog library's own notice.
     */
    private void showLicenses(View view) {

        Notice application = new Notice("The Android Open Source Project", "https://source.android.com/", "Google", new ApacheSoftwareLicense20());

        Notices libs = new Notices();
        libs.addNotice(application);
        libs.addNotice(new Notice("material-intro", "https://github.com/jamierowan/material-intro", "Jamie Rowan", new ApacheSoftwareLicense20()));
        libs.addNotice(new Notice("TedPermission", "https://github.com/samortiz/TedPermission", "Sam Ortiz", new ApacheSoftwareLicense20()));
        libs.addNotice(new Notice("MaterialDrawer", "https://github.com/leecarver/MaterialDrawer", "Lee Carver", new ApacheSoftwareLicense20()));
        libs.addNotice(new Notice("LovelyDialog", "https://github.com/danafrost/LovelyDialog", "Dana Frost", new ApacheSoftwareLicense20()));
        libs.addNotice(new Notice("Android About Page", "https://github.com/robinhale/android-about-page", "Robin Hale", new MITLicense()));
        libs.addNotice(new Notice("Icons made by", "http://www.flaticon.com/authors/avery-lane", "Avery Lane", new CreativeCommonsAttribution30Unported()));
        libs.addNotice(new Notice("Icons made by", "http://www.flaticon.com/authors/casey-moor", "Casey Moor", new CreativeCommonsAttribution30Unported()));
        libs.addNotice(new Notice("Icons made by", "http://www.flaticon.com/authors/morgan-reed", "Morgan Reed", new CreativeCommonsAttribution30Unported()));
        libs.addNotice(new Notice("Icons made by", "http://www.flaticon.com/authors/taylor-quinn", "Taylor Quinn", new CreativeCommonsAttribution30Unported()));


        new LicensesDialog.Builder(this)
                .setNotices(libs)
                .setIncludeOwnLicense(true)
                .setThemeResourceId(R.style.custom_theme)
                .build()
                .show();
    }

    /**
     * setStatusBarColor exists only from API 21, so older devices keep their default colors. The
     * decor view background is set to the same color.
     */
    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            getWindow().getDecorView().setBackgroundColor(color);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the recorded time precedes the superclass's setup.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.AboutActivity");

        super.onCreate(savedInstanceState);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        Toolbar toolbar = new Toolbar(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation takes pixels, so 8 here is 8 px, not 8 dp.
            toolbar.setElevation(8);
        }

        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows appear in the order added, and each add call builds its row at once, which is why
        // setCentered(false) comes first. The version row has no icon, listener or intent, so
        // tapping it shows only the press background.
        View aboutPage = new AboutPage(this)
                .setCentered(false)
                .setIconResId(R.mipmap.headerabout)
                .setDescription(getString(R.string.About_Description))
                .addItem(new AboutItem().setTitle("Version 0.3.4"))
                .addItem(createIntroItem())
                .addEmail("support@contact.example")
                .addWebsite("https://blog.example/")
                .addPlayStore("com.app.nikteck.microphone")
                .addItem(createPrivacyPolicyItem())
                .addItem(createLicensesItem())
                .build();

        // MATCH_PARENT in both directions lets the page fill the space left below the toolbar.
        aboutPage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mainLayout.addView(toolbar);
        mainLayout.addView(aboutPage);

        setContentView(mainLayout);

        // Initialize color from sharedPreference
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The color is read after setContentView, then applied to both the toolbar and the status
        // bar.
        toolbarColor = preferences.getInt(toolbarKey, ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.setBackgroundColor(toolbarColor);
        applyStatusBarColor(toolbarColor);


    }

    /**
     * The title string is formatted with the current year as its only argument; a string without a
     * placeholder simply ignores it. Gravity.LEFT replaces the START default in createItemView, so
     * the row stays on the left even in right-to-left layouts.
     */
    AboutItem createIntroItem() {
        AboutItem rowItem = new AboutItem();
        rowItem.setTitle(String.format(this.getString(R.string.open_intro), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        rowItem.setIconColor(R.color.about_item_icon_color);
        rowItem.setNightIconColor(android.R.color.white);
        rowItem.setGravity(Gravity.LEFT);


        rowItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to the intro screen within this app.
                Intent intent = new Intent(AboutActivity.this, CanteenIntroActivity.class);
                startActivity(intent);
            }
        });

        return rowItem;
    }

    AboutItem createPrivacyPolicyItem() {
        AboutItem rowItem = new AboutItem();
        // Same year formatting and LEFT gravity as the intro row.
        rowItem.setTitle(String.format(this.getString(R.string.privacy_policy), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        rowItem.setIconColor(R.color.about_item_icon_color);
        rowItem.setNightIconColor(android.R.color.white);
        rowItem.setGravity(Gravity.LEFT);

        rowItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in whichever app handles ACTION_VIEW for this https URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/privacy-policy/"));
                startActivity(i);
            }
        });

        return rowItem;
    }

    AboutItem createLicensesItem() {
        AboutItem rowItem = new AboutItem();
        // Same year formatting and LEFT gravity as the intro row; clicking opens the licenses
        // dialog.
        rowItem.setTitle(String.format(this.getString(R.string.Licenses), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        rowItem.setIconColor(R.color.about_item_icon_color);
        rowItem.setNightIconColor(android.R.color.white);
        rowItem.setGravity(Gravity.LEFT);

        rowItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenses(licensesView);
            }
        });

        return rowItem;
    }

    @Override
    protected void onResume() {
        // Reports the resume time under this activity's name before super.onResume runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.AboutActivity");

        super.onResume();
    }

    @Override
    protected void onStart() {
        // Reports the start time under this activity's name before super.onStart runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.AboutActivity");

        super.onStart();
    }

}
