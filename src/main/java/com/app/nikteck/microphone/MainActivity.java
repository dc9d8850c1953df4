/*
 * Routes microphone input straight to the music output stream as a live monitor, started and
 * stopped from two floating buttons. onCreate builds the recorder and player through
 * configureAudio and starts a background thread running recordLoop, which copies samples only
 * while the volatile recording flag is set. startRecording and stopRecording flip that flag from
 * the UI thread, and onDestroy sets destroyed so that thread ends and releases both objects. A
 * start rebuilds the audio objects, starts them, posts a notification and begins a 100 ms timer
 * that rewrites the elapsed-time label. A stored toolbar color, read by key, tints the toolbar,
 * status bar and layout background, and is re-read on each resume.
 */
package com.app.nikteck.microphone;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c.a.c_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class MainActivity extends AppCompatActivity  {

    private FirebaseAnalytics mFirebaseAnalytics;
    private AudioManager audioManager = null;
    /**
     * Written on the UI thread by startRecording and stopRecording and read by the copying thread;
     * volatile makes each write visible there without locking.
     */
    private volatile boolean recording = false;
    /**
     * Set in onDestroy; the copying thread leaves its loop on a later pass and then releases the
     * recorder and track itself.
     */
    private volatile boolean destroyed = false;
    /**
     * Used by the start button to test for a wired or A2DP headset; audioManager backs the volume
     * seekbar.
     */
    private AudioManager audioManager2 = null;
    /**
     * Replaced by configureAudio on each start; recordLoop uses whichever instance the field holds
     * when it reads it.
     */
    private AudioRecord audioRecord = null;
    private AudioTrack audioTrack = null;
    /**
     * Compared against one model string in onCreate to decide whether to show the info dialog.
     */
    private final String deviceModel = Build.MODEL;
    private CheckBox skipCheckBox;
    private Toolbar toolbar;
    private int toolbarColor;
    /**
     * Color read in onResume, while toolbarColor holds the one read in onCreate.
     */
    private int currentColor;
    private AdView mAdView;
    private Animation blinkAnimation;
    /**
     * Wall-clock start of the current session, reset on each start; the timer subtracts it from
     * the current time.
     */
    private long startTime;
    private long elapsedMillis;
    private long elapsedSeconds;
    private long elapsedMinutes;
    private long elapsedHours;
    private String hoursText;
    private String minutesText;
    private String secondsText;
    /**
     * Created while the activity is constructed on the UI thread, so the timer runnable runs there
     * and may touch views.
     */
    private Handler handler = new Handler();
    private final int timerInterval = 100; // how often to call the runnable in milliseconds
    SharedPreferences preferences;
    /**
     * A color stored under this key tints this screen, and the settings and help screens read the
     * same key.
     */
    private final String toolbarKey = "toolbar-key";



    /**
     * The status bar color call exists only from API 21, so older versions get just the layout
     * background.
     */
    private void applyThemeColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            findViewById(R.id.activity_main_layout).setBackgroundColor(color);
        } else {
            findViewById(R.id.activity_main_layout).setBackgroundColor(color);
        }
    }

    /**
     * The float parameter shadows the field of the same name. Example: 3725000 ms gives 3725 s, so
     * seconds 3725 % 60 = 5 becomes "05", minutes 62 % 60 = 2 becomes "02", hours 1 becomes "01",
     * shown as 01:02:05. Hours are not reduced modulo anything, so 100 hours prints as "100".
     */
    private void updateElapsedText(float elapsedMillis) {

        elapsedSeconds = (long) (elapsedMillis / 1000); // if you want seconds
        elapsedMinutes = (long) (((elapsedMillis / 1000) / 60)); // if you want minutes
        elapsedHours = (long) ((((elapsedMillis / 1000) / 60) / 60)); // if you want hours


//SECONDS HANDLER
        elapsedSeconds = elapsedSeconds % 60;
        secondsText = String.valueOf(elapsedSeconds);
        // Zero needs its own case because the padding test below only covers 1 to 9.
        if (elapsedSeconds == 0) {
            secondsText = "00";
        }
        if (elapsedSeconds < 10 && elapsedSeconds > 0) {
            secondsText = "0" + secondsText;
        }

//MINUTES HANDLER
        elapsedMinutes = elapsedMinutes % 60;
        // Minutes get the same zero and single-digit padding as seconds.
        minutesText = String.valueOf(elapsedMinutes);
        if (elapsedMinutes == 0) {
            minutesText = "00";
        }
        if (elapsedMinutes < 10 && elapsedMinutes > 0) {
            minutesText = "0" + minutesText;
        }

//HOURS HANDLER
        hoursText = String.valueOf(elapsedHours);
        if (elapsedHours == 0) {
            hoursText = "00";
        }
        if (elapsedHours < 10 && elapsedHours > 0) {
            hoursText = "0" + hoursText;
        }

        ((TextView) findViewById(R.id.livetext)).setText(getString(R.string.live) + getString(R.string.space) + hoursText + ":" + minutesText + ":" + secondsText);
    }

    /**
     * Recomputes the elapsed time and reposts itself, so it keeps ticking until removeCallbacks
     * drops the pending post.
     */
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            elapsedMillis = System.currentTimeMillis() - startTime;
            updateElapsedText(elapsedMillis);


            // Reposting from inside run keeps the chain alive; at 100 ms the seconds field
            // refreshes about ten times per second.
            handler.postDelayed(this, timerInterval);

        }
    };

    /**
     * Shown when no headset is detected. The listener passed with R.string.OK repeats the start
     * button's full start sequence, so monitoring can begin anyway. The one passed with
     * R.string.help opens the help screen.
     */
    private void showNoConnectionDialog() {

        c_2 dialog = new c_2(this)
                .e(R.color.dark_red)
                .j(R.color.black)
                .c(R.mipmap.banner_header)
                .b(R.string.No_connection)
                .a(R.string.Dialog_not_connected);

        dialog.a(R.string.OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.fabstart).setVisibility(View.INVISIBLE);
                findViewById(R.id.fabstop).setVisibility(View.VISIBLE);
                findViewById(R.id.livetext).setVisibility(View.VISIBLE);
                ImageView slowblink = findViewById(R.id.imageView2);
                slowblink.setVisibility(View.VISIBLE);
                slowblink.startAnimation(blinkAnimation);

                //Start program
                configureAudio();
                startRecording();
                showNotification();

                //For counter
                startTime = System.currentTimeMillis();
                // Removing first keeps a single timer chain; posting without it could leave two
                // chains running, each updating the label.
                handler.removeCallbacks(timerRunnable);
                handler.postDelayed(timerRunnable, 0);
            }
        })
                .c(R.string.help, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent openHelpIntent = new Intent(MainActivity.this, help_activity.class);
                        startActivity(openHelpIntent);

                    }
                })
                .b(R.string.Cancel, null)
                .b();
    }

    /**
     * Maps the seekbar range 0..max onto the music stream volume. The listener is attached after
     * setProgress, so the initial position is not written back. Flags 0 changes the volume without
     * showing the system volume UI. If any step throws, the exception is printed and the bar may
     * be left without a listener.
     */
    private void initVolumeSeekBar() {
        try {
            SeekBar seekbar = findViewById(R.id.volumeSeekbar);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread and copies blocks of up to 1024 16-bit samples from the microphone to
     * the output track while recording is true. Once the activity is destroyed it stops and releases
     * the recorder and track, after its last read and write.
     */
    private void recordLoop() {

        short[] buffer = new short[1024];
        int read;

        // The destroyed flag is checked on every pass, so the loop ends soon after onDestroy sets
        // it.
        while (!destroyed) {

            if (recording)
            {

                // This read blocks until samples are ready, which paces the loop at the capture
                // rate; read holds the number of shorts delivered.
                read = audioRecord.read(buffer, 0, 1024);
                audioTrack.write(buffer, 0, read);
            }
        }
        // Releasing here, on the copying thread, keeps the objects from being freed while a read
        // or write on them is still running.
        audioRecord.release();
        audioTrack.release();
    }

    private void startRecording() {

        // Both devices are started before the flag is set, so the copying thread does not begin
        // reading from a recorder that is still stopped.
        audioRecord.startRecording();
        audioTrack.play();
        recording = true;
    }

    private void stopRecording() {

        audioRecord.stop();
        // The track is paused, not stopped; the next start calls configureAudio, which replaces
        // both objects in any case.
        audioTrack.pause();
        recording = false;
    }

    /**
     * Builds a mono 16-bit recorder and player at the rate stored under "samplerate", and releases
     * the ones built before. That value is kept as a string and defaults to "44100"; a non-numeric
     * value makes parseInt throw. The player's session id is saved as a string under
     * "audiosessionid" in the default preferences.
     */
    private void configureAudio() {

        //READ SAMPLERATE PREFERENCE VALUE
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        int mSampleRate = Integer.parseInt(sharedPrefs.getString("samplerate", "44100"));
        // Both objects are assigned together below, so the recorder's null check stands for the
        // track too.
        if (audioRecord != null) {
            audioRecord.release();
            audioTrack.release();
        }

        // Minimum sizes are queried separately for input and output because they can differ. For a
        // rate the device does not support, getMinBufferSize returns a negative error code instead
        // of a size; then both are built at 44100, the one rate that every device supports.
        int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize < 0) {
            mSampleRate = 44100;
            bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        }
        // getMinBufferSize reports bytes, which is the unit this constructor takes for its buffer
        // size.
        audioRecord = new AudioRecord(AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        // Queried at mSampleRate after any fallback, so the track plays at the same rate the
        // recorder captures.
        bufferSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        int audioSessionId = audioTrack.getAudioSessionId();


        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("audiosessionid", String.valueOf(audioSessionId));
        // apply writes asynchronously, so saving the session id does not block the UI thread.
        editor.apply();

    }

    /**
     * Posts the session notification under id 1, the same id cancelNotification removes. Tapping
     * it reopens MainActivity. FLAG_UPDATE_CURRENT updates an existing pending intent for request
     * code 0 instead of creating a new one.
     */
    private void showNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).
                setSmallIcon(R.mipmap.microphone).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.notification_text));

        Intent in = new Intent(this, MainActivity.class);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    private void cancelNotification() {

        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }

    /**
     * Repaints only when the stored color differs from the layout's current background. The cast
     * holds because onCreate already called applyThemeColor, and setBackgroundColor leaves a
     * ColorDrawable as the background.
     */
    private void applyToolbarColor() {

        //GET COLOR FROM PREFERENCES
        currentColor = preferences.getInt(toolbarKey, ContextCompat.getColor(this, R.color.colorPrimary));

        //GET CURRENT BACKGROUND COLOR
        RelativeLayout layout = findViewById(R.id.activity_main_layout);
        ColorDrawable drawable = (ColorDrawable) layout.getBackground();
        int backgroundColor = drawable.getColor();

        if (currentColor != backgroundColor) {
            //SET TOOLBAR BACKGROUND
            toolbar.setBackgroundColor(currentColor);
            applyThemeColor(currentColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports launcher timing to Firebase Performance before super.onCreate, as the start and
        // resume hooks below do.
        AppStartTrace.setLauncherActivityOnCreateTime("com.app.nikteck.microphone.MainActivity");

        super.onCreate(savedInstanceState);

        //FIREBASE ANALYTICS INITIALIZATION
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("OWNVOIC\u039e");


        //GET TOOLBAR COLOR FROM SHARED PREFERENCES
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to colorPrimary when no color has been stored.
        toolbarColor = preferences.getInt(toolbarKey, ContextCompat.getColor(this, R.color.colorPrimary));

        toolbar.setBackgroundColor(toolbarColor);

        applyThemeColor(toolbarColor);

        //AD OPTIONS
        mAdView = findViewById(R.id.adView);
        // An ad request with no targeting options set.
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mAdView.loadAd(adRequest);

        //FIRST START INTRO
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences runCheckPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getBaseContext());
                // The default of true makes a missing key count as a first start.
                if (runCheckPrefs.getBoolean("firstStart", true)) {

                    Intent i = new Intent(MainActivity.this, CanteenIntroActivity.class);
                    startActivity(i);

                    // Saving values to preferences
                    SharedPreferences.Editor edit = runCheckPrefs.edit();
                    edit.putBoolean("firstStart", false);
                    edit.apply();
                }
            }
        });
        timerThread.start();

        //TED Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.gun0912.tedpermission.a_2 permissionlistener = new com.gun0912.tedpermission.a_2() {
                @Override
                public void a() {

                }
            };

            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .a(R.string.permission_information)
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .check();
        }

        //Material drawer
        AccountHeader accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .build();

        // The identifiers are what the click switch matches on. Display order comes from
        // addDrawerItems, and no item is selectable, so none stays highlighted after a click.
        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withIdentifier(1L).withName(R.string.Share).withIcon(R.mipmap.ic_share_black_48dp).withSelectable(false);
        PrimaryDrawerItem item2 = new PrimaryDrawerItem().withIdentifier(2L).withName(R.string.help).withIcon(R.mipmap.ic_live_help_black_48dp).withSelectable(false);
        PrimaryDrawerItem item3 = new PrimaryDrawerItem().withIdentifier(3L).withName(R.string.About).withIcon(R.mipmap.ic_more_black_48dp).withSelectable(false);
        PrimaryDrawerItem item4 = new PrimaryDrawerItem().withIdentifier(4L).withName(R.string.translate).withIcon(R.mipmap.ic_translate_black_48dp).withSelectable(false);
        PrimaryDrawerItem item5 = new PrimaryDrawerItem().withIdentifier(5L).withName(R.string.rate_this_app).withIcon(R.mipmap.ic_rate_review_black_48dp).withSelectable(false);

        new DrawerBuilder()
                .withAccountHeader(accountHeader)
                .withActivity(this) //set the activity
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar) //pass your toolbar
                .withSelectedItem(-1L) //set the selection to nothing
                .addDrawerItems(item2, item4, item1, item5, item3)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Narrows the long identifier to int. Ids 1 to 5 map to share, help,
                        // about, translate and rate.
                        switch ((int) drawerItem.getIdentifier()) {
                            case 1:
                                //Intent share activity
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                                String shareBody = "https://play.google.com/store/apps/details?id=com.app.nikteck.microphone";
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_option)));
                                break;
                            case 2:
                                Intent helpIntent = new Intent(MainActivity.this, help_activity.class);
                                startActivity(helpIntent);
                                break;
                            case 4:
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://poeditor.com/join/project/PROJECT_ID"));
                                startActivity(i);
                                break;
                            case 5:
                                Intent rate = new Intent(Intent.ACTION_VIEW);
                                // The target is built from getPackageName, so it follows the
                                // installed package.
                                rate.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(rate);
                                break;
                            case 3:
                                Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
                                startActivity(aboutIntent);
                                break;

                        }
                        return true;
                    }
                }).build();


        //Nexus 7 dialog
        if (deviceModel.equals("Nexus 7")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View checkboxLayout = inflater.inflate(R.layout.checkbox, null);

            // A separate preferences file, not the default one. skipMessage holds the string
            // "checked" or "NOT checked" and defaults to not checked.
            SharedPreferences getPrefs = getSharedPreferences("MyPrefsFile1", MODE_PRIVATE);
            String skipMessageStatus = getPrefs.getString("skipMessage", "NOT checked");

            skipCheckBox = checkboxLayout.findViewById(R.id.skip);

            builder.setView(checkboxLayout);

            builder.setTitle(R.string.dialog_title);
            builder.setMessage(R.string.text_info4);
            builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                            String skipMessage;

                            // Only the OK button writes the value; any other dismissal leaves it
                            // unchanged, so the dialog returns the next time onCreate runs.
                            if (skipCheckBox.isChecked())

                                skipMessage = "checked";
                            else
                                skipMessage = "NOT checked";

                            SharedPreferences getPrefs = MainActivity.this
                                    .getSharedPreferences(
                                            "MyPrefsFile1", MODE_PRIVATE);

                            SharedPreferences.Editor e1 = getPrefs.edit();

                            e1.putString("skipMessage", skipMessage);
                            e1.apply();
                        }
                    }
            );
            if (!skipMessageStatus.equals("checked"))
                builder.show();

            super.onResume();
        }

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        // Hardware volume keys then adjust the music stream, the stream both the track and the
        // seekbar use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVolumeSeekBar();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Built before the thread starts, so recordLoop finds non-null objects to release when it
        // exits.
        configureAudio();
        audioManager2 = (AudioManager) this.getSystemService(AUDIO_SERVICE); //for headset check

        //THREAD FOR RECORDING INPUT DATA TO OUTPUT TRACK
        Thread t = new Thread() {
            @Override
            public void run() {
                recordLoop();
            }
        };

        t.start();

        //FLOATING ACTION BUTTON FUNCTION
        findViewById(R.id.fabstart)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Monitoring starts at once only with a wired or A2DP output connected;
                        // otherwise the no-connection dialog offers to start anyway.
                        if (audioManager2.isWiredHeadsetOn() || audioManager2.isBluetoothA2dpOn()) {

                            //Change fab visibility

                            findViewById(R.id.fabstart).setVisibility(View.INVISIBLE);
                            findViewById(R.id.fabstop).setVisibility(View.VISIBLE);
                            findViewById(R.id.livetext).setVisibility(View.VISIBLE);
                            ImageView slowblink = findViewById(R.id.imageView2);
                            slowblink.setVisibility(View.VISIBLE);
                            slowblink.startAnimation(blinkAnimation);
                            //Start program
                            configureAudio();
                            startRecording();
                            showNotification();

                            //For counter
                            startTime = System.currentTimeMillis();
                            handler.removeCallbacks(timerRunnable);
                            handler.postDelayed(timerRunnable, 0);
                        } else {
                            showNoConnectionDialog();
                        }
                    }
                });

        findViewById(R.id.fabstop)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        findViewById(R.id.fabstart).setVisibility(View.VISIBLE);
                        findViewById(R.id.fabstop).setVisibility(View.INVISIBLE);
                        findViewById(R.id.livetext).setVisibility(View.INVISIBLE);
                        ImageView slowblink = findViewById(R.id.imageView2);
                        // The blink stops, but the image stays visible.
                        slowblink.clearAnimation();
                        slowblink.setVisibility(View.VISIBLE);
                        stopRecording();
                        cancelNotification();
                        // The timer is dropped before the label is reset, so no pending tick
                        // overwrites the plain 00:00:00 text, which lacks the live prefix.
                        handler.removeCallbacks(timerRunnable);
                        ((TextView) findViewById(R.id.livetext)).setText("00:00:00");
                    }
                });

        findViewById(R.id.fabsettings)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MainActivity.this, MyPreferencesActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Removes the live notification and ends the timer and the copying thread, so that none of them
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        cancelNotification();
        handler.removeCallbacks(timerRunnable);
        destroyed = true;

    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.app.nikteck.microphone.MainActivity");

        // Runs on every resume, so a color stored while this activity was paused shows without
        // recreating it.
        applyToolbarColor();

        super.onResume();
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.app.nikteck.microphone.MainActivity");

        super.onStart();
    }
}
