/*
 * Thin wrapper over Logger2: the one-argument methods log under the fixed tag "DataProvider", the
 * two-argument ones log under the caller's tag, and logInfo and logError only delegate to i and e.
 */
package com.lemon.dataprovider.util;

import com.garreza.sweet.sdk.utils.Logger2;

public class DebugLogger {
    private static final String TAG = "DataProvider";

    public static void i(String msg) {
        Logger2.i(TAG, msg);
    }

    public static void e(String msg) {
        Logger2.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
