// Stand-in for the splash ad SDK's SplashAdInteraction (outside SDK, not served): what the splash
// views report a click to.
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashAdClickConfig;

public interface SplashAdInteraction {
    void onImageAdClick(SplashAd ad, SplashAdClickConfig config);
}
