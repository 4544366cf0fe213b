/*
 * Applies WebView mixed-content mode and third-party cookie acceptance on API 21 and up, where
 * those calls exist. Below that it does nothing. The implementation is chosen once when the class
 * loads.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebSettingsCompat {
    /**
     * Assigned once in the static block below and shared by both public methods.
     */
    static WebSettingsBaseImpl webSettingsImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettingsImpl = new WebSettingsImplApi21();
        } else {
            webSettingsImpl = new WebSettingsBaseImpl();
        }
    }

    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        webSettingsImpl.setMixedContentMode(webSettings, mode);
    }

    public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        webSettingsImpl.setAcceptThirdPartyCookies(webView, accept);
    }

    private static class WebSettingsBaseImpl {
        /**
         * Below API 21 both settings are left as the WebView defaults.
         */
        public void setMixedContentMode(WebSettings webSettings, int mode) {}

        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {}
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class WebSettingsImplApi21 extends WebSettingsBaseImpl {
        @Override
        public void setMixedContentMode(WebSettings webSettings, int mode) {
            if (webSettings != null) {
                try {
                    // mode is one of the WebSettings MIXED_CONTENT_* values. Any exception is
                    // swallowed, so an unsupported mode leaves the setting unchanged.
                    webSettings.setMixedContentMode(mode);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
            if (webView != null) {
                try {
                    // Acts on the process-wide CookieManager, but the choice applies only to the
                    // given WebView.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
                } catch (Exception e) {

                }
            }
        }
    }

}
