// Stand-in for the ad SDK's LoadUrlUtils (outside SDK, not served): "javascript:" urls are
// evaluated, any other url is loaded as handed.
package com.ss.android.ad.utils;

import android.os.Build;
import android.webkit.WebView;

public class LoadUrlUtils {
    public static void loadUrl(WebView webView, String url) {
        if (webView == null || url == null) {
            return;
        }
        if (url.startsWith("javascript:") && Build.VERSION.SDK_INT >= 19) {
            try {
                webView.evaluateJavascript(url.substring("javascript:".length()), null);
                return;
            } catch (Throwable ignored) {
                // falls back to loadUrl
            }
        }
        webView.loadUrl(url);
    }
}
