// Stand-in for the HotSoon open SDK's Logger (outside SDK, not served): writes to android.util.Log.
package com.ss.android.ugc.live.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "HotSoonSdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
