/*
 * Decides whether a copy step tied to a class and a classifier must run, by comparing the last
 * recorded copy time with the app's install and update times. getCopyRecord returns the decision,
 * and commit stores the chosen time, so later calls skip the copy once the stored time reaches the
 * last update time.
 */
package com.garreza.sweet.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstallInfoUtils {

    private static final String TAG = "DeviceInfoUtils";

    private static SharedPreferences sSharedPreferences;
    private static long firstInstallTime;
    private static long lastUpdateTime;

    /**
     * 获取当前一次拷贝的信息
     */
    public static CopyRecord getCopyRecord(Context context, Class clz, String classifier) {
        String dexListName = clz.getCanonicalName() + classifier;
        CopyRecord copyRecord = new CopyRecord();
        try {
            // Package times are read once and then cached in static fields for the rest of the
            // process.
            if (firstInstallTime == 0 || lastUpdateTime == 0) {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                firstInstallTime = info.firstInstallTime;
                lastUpdateTime = info.lastUpdateTime;
            }

            if (sSharedPreferences == null) {
                sSharedPreferences = context.getSharedPreferences("Bt-DeviceInfoUtils-SP", Context.MODE_PRIVATE);
            }

            long lastWholeCopyTime = sSharedPreferences.getLong("lastWholeCopyTime" + dexListName, -1);
            copyRecord.sharedPreferences = sSharedPreferences;
            copyRecord.key = "lastWholeCopyTime" + dexListName;

            // Example: a stored 1000 with lastUpdateTime 2000 gives time 2000 and needsCopy; after
            // commit the stored 2000 is not below 2000, so the next call leaves needsCopy false.
            if (lastWholeCopyTime == -1) {
                copyRecord.time = firstInstallTime;
                copyRecord.needsCopy = true;
            } else if (lastWholeCopyTime < lastUpdateTime) {
                copyRecord.time = lastUpdateTime;
                copyRecord.needsCopy = true;
            }
        } catch (Throwable t) {
            Logger2.e(TAG, "get install info error", t);
            // The copy is requested on failure, but the key may never have been set, and commit
            // then writes nothing.
            copyRecord.needsCopy = true;
        }

        return copyRecord;
    }

    public static class CopyRecord {
        private SharedPreferences sharedPreferences;
        private String key;
        private long time;
        public boolean needsCopy;

        public void commit() {
            if (!needsCopy) return;
            if (sharedPreferences != null && key != null) {
                // apply writes asynchronously, and the record's own sharedPreferences field is the
                // same object as the static one used here.
                sSharedPreferences.edit().putLong(key, time).apply();
            }
        }
    }
}
