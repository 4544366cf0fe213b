// Stand-in for the media SDK's SharedPrefUtil (outside SDK, not served): keeps its flag in the app's SharedPreferences.
package com.ss.android.medialib.util;

import android.content.Context;

public class SharedPrefUtil {
    private static final String PREFS = "medialib_shared_pref";
    private static final String KEY_SENSORS_UPLOADED = "is_sensors_data_upload";

    public static boolean getIsSensorsDataUpload(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SENSORS_UPLOADED, false);
    }

    public static void setIsSensorsDataUpload(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SENSORS_UPLOADED, true).apply();
    }
}
