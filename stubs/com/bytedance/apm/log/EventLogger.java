// Stand-in for the APM SDK's EventLogger (outside SDK, not served): debug output to logcat.
package com.bytedance.apm.log;

import android.util.Log;

public class EventLogger {
    public static void log(String tag, String message) {
        Log.d("APM-" + tag, message == null ? "null" : message);
    }
}
