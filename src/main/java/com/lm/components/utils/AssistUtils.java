package com.lm.components.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether a developer assist setup is present: a debuggable build of the app.
 */
public class AssistUtils {

    private AssistUtils() {
    }

    public static boolean hasAssist(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
