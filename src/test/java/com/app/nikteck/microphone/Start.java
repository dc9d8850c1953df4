/*
 * Resolves the package's launch intent and builds that activity through Robolectric, then builds
 * the activity it started, using the intent it started it with. It prints the second screen's
 * toolbar title, which of three buttons are visible, and its live label.
 */
package com.app.nikteck.microphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start, not a test: finds the launcher activity through the PackageManager,
 * launches it, follows the activity that it starts and prints what that screen shows. Run it with
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.nikteck.microphone");
        Activity launcher = launch(intent);
        // The launcher must start another activity during setup; otherwise the intent is null and
        // launch fails.
        Activity main = launch(shadowOf(launcher).getNextStartedActivity());
        System.out.println("Launched " + launcher.getLocalClassName() + ", which opened " + main.getLocalClassName());
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // Only buttons that are VISIBLE are printed, each by its resource entry name.
        for (int id : new int[]{R.id.fabstart, R.id.fabstop, R.id.fabsettings}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("Button shown: " + main.getResources().getResourceEntryName(id));
            }
        }
        TextView label = main.findViewById(R.id.livetext);
        System.out.println("Label: " + label.getText() + (label.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component must be an Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is handed to the activity so that getIntent returns it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
