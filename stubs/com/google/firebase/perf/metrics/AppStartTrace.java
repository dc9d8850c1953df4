/*
 * All three entry points share one logger that stamps SystemClock uptime.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the performance-monitoring service's start trace, which no registry serves here:
 * each timing point is only written to the log with the activity's name and the time.
 */
public class AppStartTrace {

    public static void setLauncherActivityOnCreateTime(String activity) {
        log(activity, "onCreate");
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        log(activity, "onStart");
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        log(activity, "onResume");
    }

    private static void log(String activity, String point) {
        Log.d("AppStartTrace", activity + " " + point + " at " + SystemClock.uptimeMillis() + " ms");
    }
}
