package com.alvabex.common.videocore.utils;

import android.app.Activity;
import android.view.WindowManager;

public class FullscreenUtils {

    /**
     * True when the activity's window has FLAG_FULLSCREEN; false for a null activity.
     */
    public static boolean isFullscreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
