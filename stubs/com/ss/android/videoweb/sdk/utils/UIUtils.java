// Stand-in for the video web SDK's UIUtils (outside SDK, not served).
package com.ss.android.videoweb.sdk.utils;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {
    public static float dip2Px(Context context, float dip) {
        if (context == null) {
            return dip;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
