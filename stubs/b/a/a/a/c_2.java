/*
 * Only writes one info log line.
 */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting kit's starter, which no registry serves here: it only logs the
 * kit it was asked to start; nothing is reported anywhere.
 */
public class c_2 {

    public static void a(Context context, com.a.a.a_2 kit) {
        Log.i("CrashReporting", "started " + kit.getClass().getName() + " for " + context.getPackageName());
    }
}
