package com.lm.components.utils;

import android.content.Context;

/**
 * Screen shape checks that need no Activity.
 */
public class ScreenCompat {

    private ScreenCompat() {
    }

    /** True when the device's screen has a notch/cutout at the top (as WindowUtils detects it). */
    public static boolean hasTopInset() {
        Context context = PrefUtils.currentApplication();
        return context != null && WindowUtils.NotchHelper.hasNotch(context);
    }
}
