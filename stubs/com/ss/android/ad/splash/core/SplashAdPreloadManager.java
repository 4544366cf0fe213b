// Stand-in for the splash ad SDK's preload manager (outside SDK, not served). The ad service is
// not rebuilt: a request for splash messages fills nothing.
package com.ss.android.ad.splash.core;

public class SplashAdPreloadManager {
    private static final SplashAdPreloadManager INSTANCE = new SplashAdPreloadManager();

    public static SplashAdPreloadManager getInstance() {
        return INSTANCE;
    }

    public void doRequestSplashMessage() {
        CurrentSplashAd.getInstance().clearCache();
    }

    public void doAbRequestSplashMessage() {
        CurrentSplashAd.getInstance().clearCache();
    }
}
