/*
 * Reports whether one fixed package is installed and whether its versionCode reaches 132, using
 * the application context taken from the DuoshanParam. isAppInstalled stores the version result in
 * versionOk as a side effect, and isShareSupported calls it first so that the flag it reads comes
 * from the same lookup.
 */
package com.lm.components.share.duoshan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppChecker {
    private static final String TAG = "DuoshanAppHelper";
    private Context mContext;
    /**
     * Written only by a successful lookup in isAppInstalled, and read by isShareSupported only
     * right after one.
     */
    private boolean versionOk;

    public AppChecker(DuoshanParam duoshanParam) {
        this.mContext = duoshanParam.context.getApplicationContext();
    }

    public boolean isAppInstalled() {
        PackageManager packageManager = this.mContext.getPackageManager();
        if (packageManager == null) {
            DuoshanLogger.error(TAG, "get packagemanager is null");
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false. Example: a versionCode of 131 gives installed true but
            // versionOk false, so isShareSupported returns false.
            PackageInfo packageInfo = packageManager.getPackageInfo("my.maya.android", PackageManager.GET_PROVIDERS);
            boolean installed = packageInfo != null;
            this.versionOk = packageInfo.versionCode >= 132;
            return installed;
        } catch (Throwable e) {
            DuoshanLogger.error(TAG, "getPackage error", e);
            return false;
        }
    }

    public boolean isShareSupported() {
        if (!isAppInstalled()) {
            return false;
        }
        return this.versionOk;
    }
}
