// Stand-in for the splash ad SDK's UIUtils (outside SDK, not served): screen metrics.
package com.ss.android.ad.splash.utils;

import android.content.Context;

public class UIUtils {
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
