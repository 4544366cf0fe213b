// Stand-in for the splash ad SDK's TTUtils (outside SDK, not served): url checks.
package com.ss.android.ad.splash.utils;

public class TTUtils {
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
