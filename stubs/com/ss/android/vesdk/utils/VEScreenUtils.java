// Stand-in for the VE SDK's VEScreenUtils (outside SDK, not served): reads the display metrics.
package com.ss.android.vesdk.utils;

import android.content.Context;

public class VEScreenUtils {
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
}
