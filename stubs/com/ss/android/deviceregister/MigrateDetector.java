// Stand-in for the device-registration SDK's MigrateDetector (outside SDK, not served): tells whether the app's data
// was moved from another device. It keeps this device's fingerprint in its own preferences; a
// stored fingerprint that differs from the current one means the data migrated. disableComponent
// records the current fingerprint, so the check answers true once per migration.
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

public class MigrateDetector {
    private static final String SP_NAME = "migrate_detector";
    private static final String KEY_FINGERPRINT = "device_fingerprint";

    private final SharedPreferences mPrefs;
    private final String mFingerprint;

    public MigrateDetector(Context context) {
        mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mFingerprint = Build.FINGERPRINT + "/" + androidId;
    }

    public boolean isMigrate() {
        String stored = mPrefs.getString(KEY_FINGERPRINT, null);
        return stored != null && !stored.equals(mFingerprint);
    }

    public void disableComponent() {
        mPrefs.edit().putString(KEY_FINGERPRINT, mFingerprint).apply();
    }
}
