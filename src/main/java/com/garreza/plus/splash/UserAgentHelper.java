/*
 * Builds and caches a user-agent string. It prefers the WebView default, falls back to the
 * http.agent system property, and as a last resort uses a fixed default plus the app version.
 * Characters outside printable ASCII are escaped and an app version tag is appended, and the
 * result is kept in a static field for later calls.
 */
package com.garreza.plus.splash;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.garreza.sweet.common.app.AppContextHolder;

/**
 * 获取用户相关的UserAgent
 */
public class UserAgentHelper {

    public static final String USER_AGENT = "User-Agent";
    private static final String DEFAULT_USER_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0; ) Opera/UCWEB7.0.2.37/28/999 Ulike/";

    private static final String TAG = "UserAgentHepler";

    /**
     * Cached result; once set, every later call returns it unchanged.
     */
    private static String userAgent = null;



    public static String getUserAgent() {

        if (userAgent != null) {
            return userAgent;

        } else {
            // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1), so older
            // versions read the system property directly; an exception from the WebView lookup
            // falls back the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = android.webkit.WebSettings.getDefaultUserAgent(AppContextHolder.getInstance().getContext());
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }
        }
        // The fallback string is returned without the escaping loop, and it already ends with the
        // version tag.
        if (userAgent == null || userAgent.isEmpty()) {
            Log.i(TAG, "get userAgent fail!");
            userAgent = DEFAULT_USER_AGENT + AppContextHolder.getInstance().getAppVersion();
            return userAgent;
        }

        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }

        sb.append(" Ulike/");
        sb.append(AppContextHolder.getInstance().getAppVersion());
        // Written back to the cache, so the version suffix is appended only once.
        userAgent = sb.toString();

        return userAgent;
    }

}
