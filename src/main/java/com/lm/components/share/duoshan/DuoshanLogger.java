/*
 * Static logging front. Every call adds the "DuoshanLog-" prefix to the tag and forwards to the
 * current LogListener. That listener defaults to android.util.Log and can be replaced through
 * setLogger, which ignores null.
 */
package com.lm.components.share.duoshan;

import android.util.Log;

class DuoshanLogger {
    static DuoshanParam.LogListener logger = new DuoshanParam.LogListener() {
        @Override
        public void i(String str, String str2) {
            Log.i(str, str2);
        }

        @Override
        public void e(String str, String str2) {
            Log.e(str, str2);
        }

        @Override
        public void e(String str, String str2, Throwable th) {
            Log.e(str, str2, th);
        }
    };

    public static void setLogger(DuoshanParam.LogListener logListener) {
        if (logListener != null) {
            logger = logListener;
        }
    }

    public static void info(String str, String str2) {
        logger.i("DuoshanLog-" + str, str2);
    }

    /**
     * The varargs overloads run String.format first, so a pattern whose specifiers do not match
     * the arguments throws before anything is logged. Example: info("T", "w=%d", 5) logs "w=5"
     * under the tag "DuoshanLog-T".
     */
    public static void info(String str, String str2, Object... objArr) {
        logger.i("DuoshanLog-" + str, String.format(str2, objArr));
    }

    public static void error(String str, String str2, Object... objArr) {
        logger.e("DuoshanLog-" + str, String.format(str2, objArr));
    }

    public static void error(String str, String str2) {
        logger.e("DuoshanLog-" + str, str2);
    }

    /**
     * A call with exactly one Throwable resolves to this overload rather than the varargs one, so
     * the stack trace is passed to the listener.
     */
    public static void error(String str, String str2, Throwable th) {
        logger.e("DuoshanLog-" + str, str2, th);
    }
}
