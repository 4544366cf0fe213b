/*
 * Holds three host-supplied, process-wide configuration objects: a download manage callback,
 * download settings and hop settings. Setters store the value as given, null included, and getters
 * never return null. The settings getters create a default on first use and cache it until a
 * setter replaces it. The callback getter instead returns a new default on each call while none is
 * set.
 */
package com.ss.android.adwebview;

import android.support.annotation.NonNull;

import com.ss.android.adwebview.api.AdWebViewDownloadManageCallback;
import com.ss.android.adwebview.api.AdWebViewDownloadSettings;
import com.ss.android.adwebview.api.AdWebViewHopSettings;
import com.ss.android.adwebview.api.DefaultAdWebViewDownloadManageCallback;
import com.ss.android.adwebview.api.DefaultAdWebViewDownloadSettings;
import com.ss.android.adwebview.api.DefaultAdWebViewHopSettings;

public class AdWebViewGlobalInfo {

    private static AdWebViewDownloadManageCallback sDownloadManage;

    private static AdWebViewDownloadSettings sDownloadSettings;

    private static AdWebViewHopSettings sHopSettings;

    public static void setDownloadManageCallback(AdWebViewDownloadManageCallback downloadManage) {
        sDownloadManage = downloadManage;
    }

    @NonNull
    public static AdWebViewDownloadManageCallback getDownloadManageCallback() {
        if (null == sDownloadManage) {
            // Not cached, so any state kept in the default callback does not carry over between
            // calls.
            return new DefaultAdWebViewDownloadManageCallback();
        } else {
            return sDownloadManage;
        }
    }

    public static void setDownloadSettings(AdWebViewDownloadSettings downloadSettings) {
        // Passing null makes the next getDownloadSettings() create and cache a fresh default.
        sDownloadSettings = downloadSettings;
    }

    @NonNull
    public static AdWebViewDownloadSettings getDownloadSettings() {
        if (null == sDownloadSettings) {
            sDownloadSettings = new DefaultAdWebViewDownloadSettings();
        }

        return sDownloadSettings;
    }

    public static void setHopSettings(AdWebViewHopSettings hopSettings) {
        sHopSettings = hopSettings;
    }

    @NonNull
    public static AdWebViewHopSettings getHopSettings() {
        if (null == sHopSettings) {
            sHopSettings = new DefaultAdWebViewHopSettings();
        }

        return sHopSettings;
    }
}
