// Stand-in for the ad SDK's UIUtils (outside SDK, not served): view and screen helpers.
package com.ss.android.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.View;

public class UIUtils {
    public static float dip2Px(Context context, float dip) {
        if (context == null) {
            return dip;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Portrait when asked for, else the sensor decides (a full-screen video may turn). */
    public static void requestOrienation(Activity activity, boolean portrait) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
