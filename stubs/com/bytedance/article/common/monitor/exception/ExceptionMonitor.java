// Stand-in for the monitor SDK's ExceptionMonitor (outside SDK, not served): records an exception
// that should never happen in the log.
package com.bytedance.article.common.monitor.exception;

import android.util.Log;

public class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    public static void ensureNotReachHere(Throwable t) {
        Log.e(TAG, "ensureNotReachHere", t);
    }

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, "ensureNotReachHere: " + message);
    }
}
