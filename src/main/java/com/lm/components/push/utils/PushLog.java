/*
 * Writes debug and info lines to logcat under "Push-" plus the tag; String.valueOf turns a null
 * message into "null".
 */
package com.lm.components.push.utils;

import android.util.Log;

/**
 * Log output of the push component.
 */
public class PushLog {
    private static final String PREFIX = "Push-";

    private PushLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
