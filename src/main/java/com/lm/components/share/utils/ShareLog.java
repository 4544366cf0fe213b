package com.lm.components.share.utils;

import android.util.Log;

/**
 * Log lines of the share component, each tag prefixed with "Share-".
 */
public class ShareLog {
    private static final String PREFIX = "Share-";

    /**
     * Formats with String.format; a format that does not fit its arguments is logged as it is.
     */
    public static void info(String tag, String format, Object... args) {
        Log.i(PREFIX + tag, format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
