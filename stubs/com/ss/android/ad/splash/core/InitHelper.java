// Stand-in for the splash ad SDK's InitHelper (outside SDK, not served): the first call with a
// context stores it; a call with a config stores the config's values in GlobalInfo.
package com.ss.android.ad.splash.core;

import android.content.Context;

import com.ss.android.ad.splash.SplashAdInitServiceBuilder;

public class InitHelper {
    public static synchronized void init(Context context, SplashAdInitServiceBuilder config) {
        if (GlobalInfo.getContext() == null && context != null) {
            GlobalInfo.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        if (config != null) {
            GlobalInfo.setCommonParams(config.getCommonParams());
            GlobalInfo.setSplashWorkOperation(config.getSplashWorkOperation());
            GlobalInfo.setPreloadLogicShouldFallback(config.getSplashPreloadShouldFallback());
            if (config.getTrackDispatcherExecutor() != null) {
                GlobalInfo.setTrackExecutor(config.getTrackDispatcherExecutor());
            }
        }
    }
}
