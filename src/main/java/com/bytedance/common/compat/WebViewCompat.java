/*
 * Collects HONEYCOMB-gated helpers for dialogs, WebView zoom controls, pausing and resuming a
 * WebView, and reading the large memory class. Calls to API 11 methods live in WebViewApi11Calls
 * and are reached only after an SDK check. Below API 11, pause and resume look up WebView.onPause
 * and onResume by reflection once and cache them in static fields.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewCompat {

    /**
     * On API 11 and up this returns the builder's own context, which may be a themed wrapper.
     * Below that it returns the context passed in.
     */
    public static Context getDialogContext(Context context, AlertDialog.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return WebViewApi11Calls.getBuilderContext(builder);
        }
        return context;
    }

    /**
     * Does nothing below API 11, where zoom controls cannot be hidden separately.
     */
    public static void setWebDisplayZoomControls(WebSettings settings, boolean display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewApi11Calls.setWebDisplayZoomControls(settings, display);
        }
    }

    /**
     * Together with the two Method fields, this is shared across all threads and set by
     * initWebViewMethods.
     */
    static boolean reflectionInitialized;
    static Method onPauseMethod;
    static Method onResumeMethod;
    public static void pauseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewApi11Calls.pauseWebView(webView);
        } else {
            // Resolves the hidden methods at most once per process. A null method after this means
            // the lookup failed and the call is skipped.
            initWebViewMethods();
            if (onPauseMethod != null) {
                try {
                    onPauseMethod.invoke(webView);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void resumeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewApi11Calls.resumeWebView(webView);
        } else {
            initWebViewMethods();
            if (onResumeMethod != null) {
                try {
                    onResumeMethod.invoke(webView);
                } catch (Exception e) {
                }
            }
        }
    }

    private static void initWebViewMethods() {
        // The flag is set before the lookup, so a failed lookup is not retried on later calls.
        if (reflectionInitialized) {
            return;
        }
        reflectionInitialized = true;
        try {
            // If onPause is found but onResume is not, onPauseMethod keeps its value and
            // onResumeMethod stays null, so only pausing works.
            onPauseMethod = WebView.class.getMethod("onPause");
            onResumeMethod = WebView.class.getMethod("onResume");
        } catch (Exception e) {
        }
    }

    /**
     * Keeps API 11 method references out of the outer class's methods, so older devices reach them
     * only after the SDK check passes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class WebViewApi11Calls {
        public static Context getBuilderContext(AlertDialog.Builder builder) {
            return builder.getContext();
        }

        public static int getLargeMemoryClassMb(ActivityManager am) {
            return am.getLargeMemoryClass();
        }

        public static void setWebDisplayZoomControls(WebSettings settings, boolean display) {
            settings.setDisplayZoomControls(display);
        }

        public static void pauseWebView(WebView webView) {
            webView.onPause();
        }

        public static void resumeWebView(WebView webView) {
            webView.onResume();
        }
    }


    /**
     * Returns the large-heap memory class in megabytes, for example 512. It returns -1 below API
     * 11 or if the call throws, including for a null am.
     */
    public static int getLargeMemoryClassMb(ActivityManager am) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                return WebViewApi11Calls.getLargeMemoryClassMb(am);
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }

}
