/*
 * Installed-package check that forwards to ParseUtils.isPackageInstalled; a null context or an
 * empty package name gives false.
 */
package com.lm.components.utils;

import android.content.Context;

/**
 * Installed-app checks.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ParseUtils.isPackageInstalled(context, packageName);
    }
}
