/*
 * Sets WebView text size from a four-step scale and sets Window UI options, through an
 * implementation picked once at class load. On API 14 and up, sizes map to setTextZoom percentages
 * and UI options are applied. Below that, sizes map to the older WebSettings.TextSize enum and UI
 * options are ignored.
 */
package com.bytedance.common.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WindowUiCompat {

    /**
     * These values form the input scale for setWebViewTextSize. Any other integer falls back to
     * normal size.
     */
    public static final int TEXT_SIZE_SMALLER = 1;

    public static final int TEXT_SIZE_NORMAL = 2;

    public static final int TEXT_SIZE_LARGER = 3;

    public static final int TEXT_SIZE_LARGEST = 4;

    public static void setWebViewTextSize(WebView webView, int size) {
        windowUiImpl.setWebViewTextSize(webView, size);
    }

    /**
     * ICS
     */
    @SuppressLint("InlinedApi")
    public static final int UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW = 1;

    /**
     * Only the bits set in mask are changed; other UI option bits keep their values. This does
     * nothing below API 14.
     */
    public static void setWindowUiOptions(Window window, int uiOptions, int mask) {
        windowUiImpl.setWindowUiOptions(window, uiOptions, mask);
    }

    public static void setWindowUiOption(Window window, int uiOptions) {
        windowUiImpl.setWindowUiOption(window, uiOptions);
    }

    /**
     * The initializer runs when the class loads, before any of the static methods above can be
     * called, so windowUiImpl is never null when they use it.
     */
    static WindowUiBaseImpl windowUiImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            windowUiImpl = new WindowUiImplApi14();
        } else {
            windowUiImpl = new WindowUiBaseImpl();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static class WindowUiImplApi14 extends WindowUiBaseImpl {

        @Override
        public void setWebViewTextSize(WebView webView, int size) {
            // Percentages map as 1 to 75, 2 to 100, 3 to 125 and 4 to 150. Any unlisted value,
            // such as 0 or 5, stays at 100.
            int textZoom = 100;
            if (size == TEXT_SIZE_LARGEST) {
                textZoom = 150;
            } else if (size == TEXT_SIZE_LARGER) {
                textZoom = 125;
            } else if (size == TEXT_SIZE_SMALLER) {
                textZoom = 75;
            }
            webView.getSettings().setTextZoom(textZoom);
        }

        @Override
        public void setWindowUiOption(Window window, int uiOptions) {
            // Replaces all UI option bits with uiOptions.
            window.setUiOptions(uiOptions);
        }

        @Override
        public void setWindowUiOptions(Window window, int uiOptions, int mask) {
            window.setUiOptions(uiOptions, mask);
        }
    };

    private static class WindowUiBaseImpl {
        public void setWebViewTextSize(WebView webView, int size) {
            // Maps the same scale onto the enum: 1 to SMALLER, 3 to LARGER and 4 to LARGEST, with
            // every other value giving NORMAL.
            WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
            if (size == TEXT_SIZE_LARGER) {
                textSize = WebSettings.TextSize.LARGER;
            } else if (size == TEXT_SIZE_SMALLER) {
                textSize = WebSettings.TextSize.SMALLER;
            } else if (size == TEXT_SIZE_LARGEST) {
                textSize = WebSettings.TextSize.LARGEST;
            }
            webView.getSettings().setTextSize(textSize);
        }

        /**
         * Below API 14 these methods do nothing, because Window.setUiOptions does not exist there.
         */
        public void setWindowUiOption(Window window, int uiOptions) {
        }

        public void setWindowUiOptions(Window window, int uiOptions, int mask) {
        }
    };

}
