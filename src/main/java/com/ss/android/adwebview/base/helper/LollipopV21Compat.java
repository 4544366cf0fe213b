/*
 * Static entry points for two WebView settings added in API 21. A static initializer picks one
 * implementation by SDK level once, and both public methods delegate to it.
 */
package com.ss.android.adwebview.base.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LollipopV21Compat {

    static BaseImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new LollipopImpl();
        }
        else {
            IMPL = new BaseImpl();
        }
    }

    /**
     * Used below API 21, where both calls are silently skipped.
     */
    private static class BaseImpl {

        /**
         * 设置WebView是否接受第三方Cookie，低版本不做处理
         */
        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
            // do nothing
        }

        /**
         * 设置WebView的混合内容加载模式，低版本不做处理
         */
        public void setMixedContentMode(WebSettings webSettings, int mode) {
            // do nothing
        }
    }

    /**
     * Null arguments are skipped and any exception from the platform call is swallowed, so callers
     * get no failure signal.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class LollipopImpl extends BaseImpl {

        @Override
        public void setMixedContentMode(WebSettings webSettings, int mode) {
            if (webSettings != null) {
                try {
                    // mode is passed through unchecked; WebSettings defines the MIXED_CONTENT_*
                    // values.
                    webSettings.setMixedContentMode(mode);
                } catch(Exception e){
                    // 忽略异常
                }
            }
        }

        @Override
        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
            if (webView != null) {
                try {
                    // Applies to the given WebView through the process-wide CookieManager.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
                } catch(Exception e){
                    // 忽略异常
                }
            }
        }
    }

    /**
     * There is no return value, so callers cannot tell whether the setting was applied.
     */
    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        IMPL.setMixedContentMode(webSettings, mode);
    }

    public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        IMPL.setAcceptThirdPartyCookies(webView, accept);
    }
}
