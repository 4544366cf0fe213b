// Stand-in for the ad SDK's Logger (outside SDK, not served): writes to android.util.Log.
package com.ss.android.ad.utils;

import android.util.Log;

public class Logger {
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String msg) { Log.d("AdWebView", String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}
