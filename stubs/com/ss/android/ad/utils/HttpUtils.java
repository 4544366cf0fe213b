// Stand-in for the ad SDK's HttpUtils (outside SDK, not served): url checks.
package com.ss.android.ad.utils;

public class HttpUtils {
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
