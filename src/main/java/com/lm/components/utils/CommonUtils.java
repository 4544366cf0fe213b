/*
 * Network and empty-text checks; isNetworkAvailable is true whenever NetworkUtils reports any
 * connected type, whether mobile or Wi-Fi.
 */
package com.lm.components.utils;

import android.content.Context;

/**
 * Small checks used by the editor.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.getConnectedType(context) != NetworkUtils.TYPE_NONE;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
