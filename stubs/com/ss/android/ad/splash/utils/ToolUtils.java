// Stand-in for the splash ad SDK's ToolUtils (outside SDK, not served): asks the package manager.
package com.ss.android.ad.splash.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ToolUtils {
    /** True when some installed activity resolves the intent. */
    public static boolean isInstalledApp(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
