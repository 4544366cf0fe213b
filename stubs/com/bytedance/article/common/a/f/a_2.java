// Stand-in for the monitor SDK's exception reporter under its obfuscated name (outside SDK, not
// served): ensureNotReachHere writes the unexpected throwable to the log instead of uploading it.
package com.bytedance.article.common.a.f;

import android.util.Log;

public class a_2 {
    private static final String TAG = "ExceptionMonitor";

    public static void ensureNotReachHere(Throwable t) {
        Log.e(TAG, "ensureNotReachHere", t);
    }
}
