/*
 * Sends log output through one static LogListener, which defaults to android.util.Log, and
 * prefixes every tag with "DuoshanLog-". setLogger swaps the listener for all callers at once and
 * skips null.
 */
package com.lm.components.share.duoshan;

import android.util.Log;

class DuoshanLogger {
    static DuoshanParam.LogListener logger = new DuoshanParam.LogListener() {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    };

    public static void setLogger(DuoshanParam.LogListener logListener) {
        if (logListener != null) {
            logger = logListener;
        }
    }

    /**
     * Example: the tag "Event" reaches the listener as "DuoshanLog-Event".
     */
    public static void info(String tag, String msg) {
        logger.i("DuoshanLog-" + tag, msg);
    }

    /**
     * The varargs variants format with String.format, so placeholders that do not match the
     * argument types throw IllegalFormatException; extra arguments are ignored.
     */
    public static void info(String tag, String format, Object... args) {
        logger.i("DuoshanLog-" + tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        logger.e("DuoshanLog-" + tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        logger.e("DuoshanLog-" + tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logger.e("DuoshanLog-" + tag, msg, tr);
    }
}
