// Stand-in for the Mira plug-in framework's ActivityInfoUtils (outside SDK, not served): whether
// an activity's theme makes its window translucent or floating.
package com.bytedance.frameworks.plugin.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.bytedance.frameworks.plugin.HostContext;

/**
 * Checks windowIsTranslucent or windowIsFloating in the activity's theme, else the application's;
 * a missing context, theme or resource gives false.
 */
public class ActivityInfoUtils {
    public static boolean isTranslucent(ActivityInfo info) {
        Context context = HostContext.getAppContext();
        if (info == null || context == null) {
            return false;
        }
        int theme = info.theme != 0 ? info.theme : (info.applicationInfo != null ? info.applicationInfo.theme : 0);
        if (theme == 0) {
            return false;
        }
        try {
            Resources.Theme t = context.getResources().newTheme();
            t.applyStyle(theme, true);
            TypedArray a = t.obtainStyledAttributes(new int[]{
                    android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            try {
                return a.getBoolean(0, false) || a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
