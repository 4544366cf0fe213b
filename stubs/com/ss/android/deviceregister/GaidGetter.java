// Stand-in for the device-registration SDK's GaidGetter (outside SDK, not served): keeps the advertising id it read in
// its own preferences; clearSp forgets it.
package com.ss.android.deviceregister;

import android.content.Context;

public class GaidGetter {
    private static final String SP_NAME = "snssdk_openudid";
    private static final String KEY_GAID = "google_aid";

    public static void clearSp(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(KEY_GAID).apply();
    }
}
