/*
 * Shares one Handler bound to the main looper for posting work onto the main thread.
 */
package com.bytedance.apm.async;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static volatile Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return handler;
    }
}
