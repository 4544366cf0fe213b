// Stand-in for the splash ad SDK's SplashAdRepertory (outside SDK, not served): keeps the splash
// values in the app's SharedPreferences.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SplashAdRepertory {
    private static final String SP_NAME = "splash_ad_sp";
    private static final SplashAdRepertory INSTANCE = new SplashAdRepertory();

    public static SplashAdRepertory getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return GlobalInfo.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveSplashAdRTNecessaryDeviceParams(String params) {
        sp().edit().putString("splash_ad_rt_necessary_device_params", params).apply();
    }

    /** Returns the editor, so the caller decides when to apply. */
    public SharedPreferences.Editor saveDeviceId(String deviceId) {
        return sp().edit().putString("splash_ad_did", deviceId);
    }
}
