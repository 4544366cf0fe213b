package com.lm.components.share.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the host app that the share requests carry.
 */
public class AppInfoUtil {

    /**
     * The host app's label as the package manager gives it, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            return label == null ? "" : label.toString();
        } catch (RuntimeException e) {
            ShareLog.e("AppInfoUtil", "getAppName failed: " + e);
            return "";
        }
    }
}
