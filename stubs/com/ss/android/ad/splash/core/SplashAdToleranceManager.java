// Stand-in for the splash ad SDK's tolerance manager (outside SDK, not served): without an ad
// service there is never valid real-time ad data.
package com.ss.android.ad.splash.core;

public class SplashAdToleranceManager {
    private static final SplashAdToleranceManager INSTANCE = new SplashAdToleranceManager();

    public static SplashAdToleranceManager getInstance() {
        return INSTANCE;
    }

    public boolean isReadTimeShowAdDataValidate() {
        return false;
    }

    public boolean abIsRealTimeShowAdDataValidate() {
        return false;
    }
}
