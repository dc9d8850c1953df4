/*
 * Runs MainActivity's live mode against Robolectric's audio, notification and audio manager
 * shadows. A fake microphone source returns SAMPLES once, and a shadow AudioTrack records what the
 * app writes. Each test goes live by pressing start, either with a headset or Bluetooth route on
 * or through the no-connection dialog. It then checks the buttons, label, notification, sample
 * rate, and the release of the record and track pair. The label's time moves only when the system
 * clock is advanced and the main looper is idled.
 */
package com.app.nikteck.microphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Going live, the no-connection dialog, stop, volume, and closing the screen. */
@RunWith(RobolectricTestRunner.class)
// The app's package is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
@Config(shadows = LiveTest.RecordingAudioTrack.class, instrumentedPackages = "com.app.nikteck.microphone")
public class LiveTest {

    /** Keeps the 16-bit samples written to a track, which Robolectric's own shadow drops. */
    @Implements(AudioTrack.class)
    public static class RecordingAudioTrack extends ShadowAudioTrack {
        /**
         * Filled by the app's copying thread and read by the test thread, hence the synchronized
         * list; setUp clears it before each test.
         */
        static final List<Short> written = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = offset; i < offset + size; i++) {
                written.add(data[i]);
            }
            return size;
        }
    }

    /** A device on which the microphone takes no 48000 Hz. */
    @Implements(AudioRecord.class)
    public static class No48000Record {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // At 48000 Hz the minimum buffer size is reported as 0, which the fallback test relies
            // on to mark that rate unsupported; any other rate gets 4096.
            return sampleRate == 48000 ? 0 : 4096;
        }
    }

    /**
     * Covers both ends of the 16-bit range, so the copy must pass every value through unchanged.
     */
    private static final short[] SAMPLES = {1, -2, 300, Short.MIN_VALUE, Short.MAX_VALUE};

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        RecordingAudioTrack.written.clear();
        // Granted before launch, so the activity never stops to ask for the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone delivers SAMPLES once, then nothing.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private boolean delivered;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Every read after the first returns 0 samples, leaving the copy with nothing more
                // to write.
                if (delivered) {
                    return 0;
                }
                delivered = true;
                System.arraycopy(SAMPLES, 0, buffer, offset, SAMPLES.length);
                return SAMPLES.length;
            }
        });
        // firstStart false keeps the intro from opening, and 22050 is the stored rate the first
        // test expects; commit writes both before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("firstStart", false).putString("samplerate", "22050").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.livetext)).getText().toString();
    }

    private AudioRecord record() {
        // The start press replaces this field, so it is read after each action rather than kept.
        return ReflectionHelpers.getField(activity, "audioRecord");
    }

    private AudioTrack track() {
        return ReflectionHelpers.getField(activity, "audioTrack");
    }

    private void advanceTimer(Duration by) {
        // Moves the system clock, then runs the main-looper tasks that fall due, so the label
        // timer runs against the new time.
        ShadowSystemClock.advanceBy(by);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLive() {
        assertEquals(View.INVISIBLE, visibility(R.id.fabstart));
        assertEquals(View.VISIBLE, visibility(R.id.fabstop));
        assertEquals(View.VISIBLE, visibility(R.id.livetext));
        // An animation attached to imageView2 is part of what marks live mode.
        assertNotNull(activity.findViewById(R.id.imageView2).getAnimation());
        // Live mode posts notification id 1, and tapping it opens MainActivity.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notification_text), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** Presses start with no headset or Bluetooth on, then this button of the dialog, which must close it. */
    private AlertDialog answerNoConnectionDialog(int button) {
        // No route is turned on here, so pressing start shows the dialog instead of going live.
        activity.findViewById(R.id.fabstart).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling lets the dismissal run before the test checks that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void goesLiveWithWiredHeadsetCopyingTheMicrophoneAtTheStoredRate() throws InterruptedException {
        // Keeps the record and track built at launch, so their release can be checked after the
        // start press.
        AudioRecord launchRecord = record();
        AudioTrack launchTrack = track();
        audioManager.setWiredHeadsetOn(true);
        activity.findViewById(R.id.fabstart).performClick();

        assertLive();
        advanceTimer(Duration.ofSeconds(3));
        // Three seconds of clock give LIVE 00:00:03, laid out as hours, minutes and seconds.
        assertEquals("LIVE 00:00:03", label());
        assertEquals(22050, record().getSampleRate());
        assertEquals(22050, track().getSampleRate());
        // The pair built at launch is released when the start press builds its own.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, launchRecord.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, launchTrack.getState());
        // The copying thread is a real one: wait for it, for at most five seconds.
        for (int i = 0; i < 100 && RecordingAudioTrack.written.size() < SAMPLES.length; i++) {
            Thread.sleep(50);
        }
        short[] copied = new short[RecordingAudioTrack.written.size()];
        for (int i = 0; i < copied.length; i++) {
            copied[i] = RecordingAudioTrack.written.get(i);
        }
        // The track must receive exactly SAMPLES, in order, with nothing added by the empty reads
        // that follow.
        assertArrayEquals(SAMPLES, copied);
    }

    @Test
    public void goesLiveWithBluetoothA2dp() {
        audioManager.setBluetoothA2dpOn(true);
        activity.findViewById(R.id.fabstart).performClick();

        assertLive();
        // An A2DP route counts as a connection, so no dialog is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void labelWrapsSecondsAndMinutesAndWidensHours() {
        audioManager.setWiredHeadsetOn(true);
        activity.findViewById(R.id.fabstart).performClick();
        // Idling before the first read lets the first tick run at zero elapsed time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LIVE 00:00:00", label());

        advanceTimer(Duration.ofSeconds(59));
        assertEquals("LIVE 00:00:59", label());
        // 3725 s is 1 h 2 min 5 s, so the label reads 01:02:05; the step subtracts the 59 s
        // already passed.
        advanceTimer(Duration.ofSeconds(3725 - 59));
        assertEquals("LIVE 01:02:05", label());
        // Reaches 36 h 10 min: 3725 + 129600 − 3125 = 130200 s, and hours above 24 don't wrap into
        // days.
        advanceTimer(Duration.ofHours(36).minusSeconds(3725 - 10 * 60));
        assertEquals("LIVE 36:10:00", label());
        // Adds 64 h minus 10 min, giving 360000 s, exactly 100 h; the hour field widens to three
        // digits instead of wrapping.
        advanceTimer(Duration.ofHours(100 - 36).minusMinutes(10));
        assertEquals("LIVE 100:00:00", label());
    }

    @Test
    public void noConnectionDialogOkGoesLive() {
        AlertDialog dialog = answerNoConnectionDialog(DialogInterface.BUTTON_POSITIVE);

        // The dialog uses a custom title view, so the title is read from that view.
        assertEquals(context.getString(R.string.No_connection), ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals(context.getString(R.string.Dialog_not_connected), shadowOf(dialog).getMessage().toString());
        assertLive();
    }

    @Test
    public void noConnectionDialogHelpOpensHelp() {
        answerNoConnectionDialog(DialogInterface.BUTTON_NEUTRAL);

        // Help opens help_activity and leaves the start button shown, so live mode was never
        // entered.
        assertEquals(help_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, visibility(R.id.fabstart));
    }

    @Test
    public void noConnectionDialogCancelOnlyCloses() {
        answerNoConnectionDialog(DialogInterface.BUTTON_NEGATIVE);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(R.id.fabstart));
        assertEquals(View.INVISIBLE, visibility(R.id.fabstop));
        // Cancelling posts no notification.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void stopEndsLiveMode() {
        audioManager.setWiredHeadsetOn(true);
        activity.findViewById(R.id.fabstart).performClick();
        advanceTimer(Duration.ofSeconds(5));
        activity.findViewById(R.id.fabstop).performClick();

        // Stop stops recording and pauses playback on the same record and track that going live
        // created.
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record().getRecordingState());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track().getPlayState());
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(View.VISIBLE, visibility(R.id.fabstart));
        assertEquals(View.INVISIBLE, visibility(R.id.fabstop));
        assertEquals(View.INVISIBLE, visibility(R.id.livetext));
        assertNull(activity.findViewById(R.id.imageView2).getAnimation());
        // After stop, the label reads 00:00:00 without the LIVE prefix and stays there as time
        // passes, so the timer no longer updates it.
        advanceTimer(Duration.ofSeconds(5));
        assertEquals("00:00:00", label());
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        // The setUp activity is torn down so that a new one reads the music volume set below when
        // it is created.
        controller.pause().stop().destroy();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.volumeSeekbar);

        // The bar's range is the music stream's maximum, and it starts at the current volume.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());
        assertEquals(4, seekBar.getProgress());
        seekBar.setProgress(9);
        // Moving the bar sets the stream volume straight away.
        assertEquals(9, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @Config(shadows = No48000Record.class)
    public void unsupportedStoredRateFallsBackTo44100() {
        // The setUp activity is torn down before 48000 is stored, so the new activity is the one
        // that meets the unsupported rate.
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("samplerate", "48000").commit();
        audioManager.setWiredHeadsetOn(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fabstart).performClick();

        assertLive();
        // With 48000 rejected, both record and track use 44100 rather than the stored value.
        assertEquals(44100, record().getSampleRate());
        assertEquals(44100, track().getSampleRate());
    }

    @Test
    public void closingTheScreenEndsLiveModeAndFreesTheMicrophone() throws InterruptedException {
        audioManager.setWiredHeadsetOn(true);
        activity.findViewById(R.id.fabstart).performClick();
        assertNotNull(shadowOf(notifications).getNotification(1));
        advanceTimer(Duration.ofSeconds(2));

        // Destroying the screen while live must remove the notification and end the copying
        // thread.
        controller.pause().stop().destroy();

        assertNull(shadowOf(notifications).getNotification(1));
        advanceTimer(Duration.ofSeconds(3));
        // The label still shows the 2 s reached before destroy, so the timer stopped with the
        // screen.
        assertEquals("LIVE 00:00:02", label());
        // The copying thread releases both when it ends: wait for it, for at most five seconds.
        for (int i = 0; i < 100 && track().getState() != AudioTrack.STATE_UNINITIALIZED; i++) {
            Thread.sleep(50);
        }
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record().getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track().getState());
    }
}
