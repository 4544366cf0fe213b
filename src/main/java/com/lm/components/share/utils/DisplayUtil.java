package com.lm.components.share.utils;

import android.content.res.Resources;

/**
 * Unit conversion by the system display metrics, so no context is needed.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.0 gives 40.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
