// Stand-in for the ad web view SDK's WebViewTweaker (outside SDK, not served): releases a web
// view when its page goes.
package com.ss.android.adwebview.base.helper;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewTweaker {
    public static void clearWebviewOnDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        } catch (Throwable ignored) {
            // WebView4Ad only accepts null clients, which is what is set here
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
