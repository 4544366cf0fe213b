// Stand-in for the monitor SDK's MainThreadPoster (outside SDK, not served): the main-looper handler.
package com.bytedance.monitor.core.base.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static volatile Handler sHandler;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainThreadPoster.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }
}
