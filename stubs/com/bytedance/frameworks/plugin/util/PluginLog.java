// Stand-in for the Mira plug-in framework's PluginLog (outside SDK, not served; the code names it
// in three packages, the other two extend this one): logcat under the tag "mira", debug lines
// only when debug is on.
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

public class PluginLog {
    private static final String TAG = "mira";
    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
