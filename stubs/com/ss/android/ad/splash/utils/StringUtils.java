// Stand-in for the splash ad SDK's StringUtils (outside SDK, not served): plain string checks.
package com.ss.android.ad.splash.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
