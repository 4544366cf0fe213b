package com.lm.components.log;

/**
 * Static logging calls in the short Android style, written through Log2 (and so to every log
 * listener installed there).
 */
public class Logger {

    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log2.verbose(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log2.debug(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log2.info(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log2.warning(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log2.error(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log2.errorWithThrowable(tag, String.valueOf(msg), tr);
    }
}
