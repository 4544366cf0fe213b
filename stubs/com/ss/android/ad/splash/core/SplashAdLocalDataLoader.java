// Stand-in for the splash ad SDK's local data loader (outside SDK, not served). No ad is ever
// stored, so loading local data finds none.
package com.ss.android.ad.splash.core;

public class SplashAdLocalDataLoader {
    private static final SplashAdLocalDataLoader INSTANCE = new SplashAdLocalDataLoader();

    public static SplashAdLocalDataLoader getInstance() {
        return INSTANCE;
    }

    public void loadLocalSplashData() {
        CurrentSplashAd.getInstance().clearCache();
    }

    public void abLoadLocalSplashData() {
        CurrentSplashAd.getInstance().clearCache();
    }
}
