/*
 * Launches MainActivity and checks what happens around live audio: the intro on a first start, the
 * microphone request and the toast explaining a denial, the drawer items and what they start, a
 * model-specific notice with its skip box, the ad request, and the colour reapplied on return.
 * setUp grants the microphone and marks the first start done. Tests that need another state change
 * that preference or the permission before calling launch.
 */
package com.app.nikteck.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.app.nikteck.microphone.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen: first start, permission, drawer, Nexus 7 notice, ad, and the colour taken on return. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the activity reads and writes, so tests can set values up and
     * check what it stored.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        preferences.edit().putBoolean("firstStart", false).commit();
    }

    /**
     * Builds a new activity through create, start and resume each time, so every launch-time check
     * runs again.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The intro is started from a thread of MainActivity's own: waits for it, for at most millis ms. */
    private static Intent startedWithin(MainActivity activity, int millis) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Polls every 20 ms; null after millis means no start was seen in that time.
        for (int waited = 0; intent == null && waited < millis; waited += 20) {
            Thread.sleep(20);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void introOpensOnTheFirstStartOnly() throws InterruptedException {
        // The key is removed, not set to true, so this covers a missing preference.
        preferences.edit().remove("firstStart").commit();

        Intent intro = startedWithin(launch(), 2000);
        assertEquals(CanteenIntroActivity.class.getName(), intro.getComponent().getClassName());
        // The launch writes firstStart as false, which is why the second launch starts nothing.
        assertEquals(false, preferences.getBoolean("firstStart", true));
        assertNull(startedWithin(launch(), 500));
    }

    @Test
    public void asksForTheMicrophoneAndExplainsADenial() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity first = launch();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // With no rationale due on the first denial, the activity asks for the microphone but
        // shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // Once a rationale should be shown, the activity toasts permission_information and still
        // asks again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        MainActivity again = launch();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(context.getString(R.string.permission_information), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedMicrophoneIsNotAskedFor() {
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void drawerOpensFromTheToolbarAndEachItemDoesItsJob() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);

        // The toolbar's navigation button is its only ImageButton.
        find(toolbar, ImageButton.class).performClick();
        // The drawer slides by its scroller: twenty 50 ms steps, each followed by computeScroll,
        // bring it fully open.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView list = drawer.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // The list has no real size in the test, so it is measured and laid out by hand to create
        // its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        List<String> names = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Only rows that carry a name view are clicked and recorded.
            if (name != null) {
                names.add(name.getText().toString());
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Each click's started intent is read right away, so started lines up with names
                // by index.
                started.add(shadowOf(activity).getNextStartedActivity());
            }
        }

        assertEquals(List.of("Help", "Translate", "Share", "Rate this app", "About"), names);
        assertEquals(help_activity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
        assertEquals("https://poeditor.com/join/project/PROJECT_ID", started.get(1).getDataString());
        // Share goes through a chooser wrapping an ACTION_SEND plain-text intent that carries the
        // web store link.
        assertEquals(Intent.ACTION_CHOOSER, started.get(2).getAction());
        Intent share = started.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.nikteck.microphone", share.getStringExtra(Intent.EXTRA_TEXT));
        // Rate uses the market: scheme, while sharing uses the web link.
        assertEquals("market://details?id=com.app.nikteck.microphone", started.get(3).getDataString());
        assertEquals(AboutActivity.class.getName(), started.get(4).getComponent().getClassName());
    }

    private Dialog nexusNotice() {
        // Resetting the recorded dialogs means a null result shows this launch showed none.
        ShadowDialog.reset();
        launch();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nexus7NoticeStopsShowingOnceSkipped() {
        ShadowBuild.setModel("Nexus 7");
        // The skip choice lives in its own preferences file, apart from the default preferences.
        SharedPreferences skip = context.getSharedPreferences("MyPrefsFile1", Context.MODE_PRIVATE);

        AlertDialog dialog = (AlertDialog) nexusNotice();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.text_info4), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the box unchecked, the positive button stores NOT checked, and the notice appears
        // again on the next launch.
        assertEquals("NOT checked", skip.getString("skipMessage", null));

        dialog = (AlertDialog) nexusNotice();
        assertNotNull(dialog);
        ((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checked", skip.getString("skipMessage", null));

        // Once checked is stored, a launch shows no dialog at all.
        assertNull(nexusNotice());
    }

    @Test
    public void otherModelsSeeNoNotice() {
        ShadowBuild.setModel("Pixel 8");
        assertNull(nexusNotice());
    }

    @Test
    public void adViewIsLoadedWithARequest() {
        // The ad view must hold a non-null field named request, read by reflection.
        assertNotNull(ReflectionHelpers.getField(launch().findViewById(R.id.adView), "request"));
    }

    @Test
    public void colourChosenInSettingsIsTakenOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View layout = controller.get().findViewById(R.id.activity_main_layout);
        // Before any choice is stored, the layout uses colorPrimary.
        assertEquals(context.getColor(R.color.colorPrimary), ((ColorDrawable) layout.getBackground()).getColor());

        // Stopping, storing an int as the colour list does, then restarting stands for a return
        // from settings, so the colour must be applied on resume, not only on create.
        controller.pause().stop();
        preferences.edit().putInt("toolbar-key", Color.parseColor("#00897B")).commit();
        controller.restart().resume();

        // The layout, toolbar and status bar all take the stored colour.
        assertEquals(Color.parseColor("#00897B"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(Color.parseColor("#00897B"), ((ColorDrawable) controller.get().findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(Color.parseColor("#00897B"), controller.get().getWindow().getStatusBarColor());
    }
}
