package com.lm.components.utils;

import android.view.View;

/**
 * Tags views with a name so that UI tests can find them.
 */
public class ViewTagUtils {

    private ViewTagUtils() {
    }

    public static void setTag(View view, String tag) {
        if (view != null) {
            view.setTag(tag);
        }
    }
}
