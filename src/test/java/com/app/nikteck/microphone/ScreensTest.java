/*
 * Robolectric tests that build the settings, help and about activities with setup(), reach widgets
 * without ids through Views.find, and compare toolbar colours by reading each background as a
 * ColorDrawable. The settings test picks list entries through choose(): it opens a preference's
 * list dialog, clicks an entry, dismisses the dialog and runs the main looper. It then reads the
 * app's default SharedPreferences and rebuilds activities to see the stored colour applied. The
 * about test clicks each row in turn, collects whatever activity the click started, and then
 * inspects the licences dialog that the last row left showing.
 */
package com.app.nikteck.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.app.nikteck.microphone.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The settings, help and about screens and the licences dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The colour that the second entry of the screen-colour list stores; the settings test expects
     * it in preferences, toolbars and the status bar.
     */
    private static final int TEAL = Color.parseColor("#00897B");

    /**
     * The same default store the settings screen writes to, so values picked through choose() can
     * be read back here once the looper has run.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Depth-first search of the whole window, so the first Toolbar found wins; gives null when the
     * screen has none, and the callers dereference the result without a check.
     */
    private static Toolbar toolbar(Activity activity) {
        return find(activity.getWindow().getDecorView(), Toolbar.class);
    }

    /**
     * Holds only for a background that is a ColorDrawable; any other drawable fails the cast.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Taps the setting at this position and then the list entry at that one, as a user does. */
    private static void choose(MyPreferencesActivity settings, int setting, int entry) {
        // Position counts rows of the screen's adapter: the settings test uses 0 for the sample
        // rate and 1 for the screen colour.
        settings.getPreferenceScreen().onItemClick(null, null, setting, 0);
        // The click opens the preference's list as an AlertDialog, and this takes the most recent
        // one.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Entry is passed as both position and id, so index 1 picks the second value of the list.
        list.getListView().performItemClick(null, entry, entry);
        // The preference closes its list through the dialog's view, which Robolectric never attaches.
        list.dismiss();
        // Dialog delivers its dismiss callback as a message, and the preference saves the choice
        // in that callback, so the looper must run before anything reads the stored value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoreTheSampleRateAndTheScreenColourThatEveryScreenTakes() {
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        assertEquals("Settings", toolbar(settings).getTitle());
        assertEquals(settings.getColor(R.color.colorPrimary), colour(toolbar(settings)));
        // The sample rate reads 44100 before any choice is made.
        assertEquals("44100", ((ListPreference) settings.findPreference("samplerate")).getValue());

        // Second entry of each list: 16000 for the sample rate, TEAL for the colour.
        choose(settings, 0, 1);
        choose(settings, 1, 1);

        assertEquals("16000", preferences.getString("samplerate", null));
        // The colour is stored as an int under toolbar-key, not as a string.
        assertEquals(TEAL, preferences.getInt("toolbar-key", 0));
        // A fresh instance checks that the stored colour is applied when a screen is created, not
        // only right after choosing.
        settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        assertEquals("Teal", settings.findPreference("toolbar-key").getSummary());
        assertEquals(TEAL, colour(toolbar(settings)));
        assertEquals(TEAL, settings.getWindow().getStatusBarColor());
        // Help and about read the same stored colour for their toolbars.
        assertEquals(TEAL, colour(toolbar(Robolectric.buildActivity(help_activity.class).setup().get())));
        assertEquals(TEAL, colour(toolbar(Robolectric.buildActivity(AboutActivity.class).setup().get())));
    }

    @Test
    public void helpShowsItsTextUnderTheToolbarAndTheBackArrowCloses() {
        help_activity help = Robolectric.buildActivity(help_activity.class).setup().get();
        Toolbar toolbar = toolbar(help);
        assertEquals("Help", toolbar.getTitle());
        // The toolbar's parent holds it first and the help text below it in the next child.
        ViewGroup container = (ViewGroup) toolbar.getParent();
        assertEquals(toolbar, container.getChildAt(0));
        TextView text = find(container.getChildAt(1), TextView.class);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());

        // The back arrow is the first ImageButton inside the toolbar; clicking it must finish the
        // activity.
        find(toolbar, ImageButton.class).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsItsRowsInOrderAndEachDoesItsJob() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", toolbar(about).getTitle());
        // Robolectric records which resource a drawable was made from, so the header image is
        // checked by id.
        assertEquals(R.mipmap.headerabout, shadowOf(((ImageView) about.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(about.getString(R.string.About_Description), ((TextView) about.findViewById(R.id.description)).getText().toString());

        ViewGroup rows = about.findViewById(R.id.about_providers);
        List<String> titles = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        // Rows sit at even child indices; the loop steps by 2, so with seven rows it visits 0, 2,
        // and so on up to 12.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            titles.add(find(rows.getChildAt(i), TextView.class).getText().toString());
            rows.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, or gives null when
            // the click started nothing, so each entry belongs to its own row.
            started.add(shadowOf(about).getNextStartedActivity());
        }

        assertEquals(List.of("Version 0.3.4", "Intro", "Email", "Website", "Play Store", "Privacy policy", "Licences"), titles);
        // The version row starts nothing.
        assertEquals(null, started.get(0));
        assertEquals(CanteenIntroActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, started.get(2).getAction());
        assertEquals("message/rfc822", started.get(2).getType());
        assertEquals("support@contact.example", started.get(2).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Intent.ACTION_VIEW, started.get(3).getAction());
        assertEquals("https://blog.example/", started.get(3).getDataString());
        assertEquals("market://details?id=com.app.nikteck.microphone", started.get(4).getDataString());
        assertEquals("https://blog.example/privacy-policy/", started.get(5).getDataString());
        // The licences row opens a dialog rather than an activity; the dialog is checked below.
        assertEquals(null, started.get(6));

        // The most recent dialog is the one the licences row just opened.
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        TypedValue accent = new TypedValue();
        // Resolves colorAccent through the dialog's own theme, so the check sees the theme the
        // dialog was built with.
        licences.getContext().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals("custom_theme's accent", about.getColor(R.color.colorPrimary), accent.data);
        // The WebView gets the licence page as HTML through loadDataWithBaseURL, which
        // Robolectric's shadow keeps.
        String html = shadowOf(find(licences.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        // Every listed notice must appear in that HTML; the notice name serves as the failure
        // message.
        for (String notice : new String[]{"The Android Open Source Project", "material-intro", "TedPermission", "MaterialDrawer",
                "LovelyDialog", "Android About Page", "avery-lane", "casey-moor", "morgan-reed", "taylor-quinn"}) {
            assertTrue(notice, html.contains(notice));
        }
    }
}
