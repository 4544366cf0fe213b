// Stand-in for the crash SDK's internal logger (outside SDK, not served): logcat output.
package com.bytedance.crash.sysinfo;

import android.util.Log;

public class CrashLogger {
    private static final String TAG = "npth";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, "npth warning", throwable);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, "npth error", throwable);
    }
}
