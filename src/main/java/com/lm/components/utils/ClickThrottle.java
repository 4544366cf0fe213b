package com.lm.components.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a click is "fast" when it comes within the interval of the last
 * accepted click. Only accepted clicks move the reference time.
 */
public class ClickThrottle {
    private static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;

    private ClickThrottle() {
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isThrottled() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
