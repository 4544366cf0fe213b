// Stand-in for the common utility SDK's Logger (outside SDK, not served): logcat output at or above
// the set level (android.util.Log levels; debug() is true below INFO).
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static volatile int sLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e("Logger", String.valueOf(msg));
        }
    }
}
