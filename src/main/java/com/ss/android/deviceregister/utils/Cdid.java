/*
 * Returns a random UUID string that is made once, stored in a private preference file and
 * afterwards served from memory. The first call in a process loads the value, or creates and saves
 * a new one if the stored value is empty. Later calls ignore both the file and their context.
 */
package com.ss.android.deviceregister.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Cdid {
    /**
     * Flipped by the first get; together with the synchronized get, it makes the load run once per
     * process.
     */
    private static final AtomicBoolean sInited = new AtomicBoolean(false);

    private static final String SP_FILE = "com.ss.android.deviceregister.utils.Cdid";
    private static final String KEY_CDID = "cdid";

    private static String cdid = "";

    private Cdid() {
    }

    public static synchronized String get(Context context) {
        if (sInited.compareAndSet(false, true)) {
            SharedPreferences prefs = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            cdid = prefs.getString(KEY_CDID, "");

            // An empty stored value, such as the one needNewDeviceId leaves, leads to a new UUID.
            if (TextUtils.isEmpty(cdid)) {
                cdid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_CDID, cdid).apply();
            }
        }
        return cdid;
    }
}
