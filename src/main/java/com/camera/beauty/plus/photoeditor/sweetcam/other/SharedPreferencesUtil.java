package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * On/off tags kept in the ad wrapper's own preferences file.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "sweetcam_tags";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setTagEnable(Context context, String tag, boolean enable) {
        prefs(context).edit().putBoolean(tag, enable).apply();
    }

    public static boolean isTagEnable(Context context, String tag, boolean defValue) {
        return prefs(context).getBoolean(tag, defValue);
    }
}
