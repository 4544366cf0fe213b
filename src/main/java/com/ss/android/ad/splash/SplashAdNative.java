/*
 * View-side handle from SplashAdManager.getSplashAdNative: it sets the action listener, builds the
 * ad view and exposes the origin-ad interaction.
 */
package com.ss.android.ad.splash;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ss.android.ad.splash.origin.ISplashAdOriginViewInteraction;

public interface SplashAdNative {

    /**
     * 给开屏广告view设置action listener
     */
    SplashAdNative setActionListener(SplashAdActionListener splashAdActionListener);

    /**
     * Can return null, so the caller must check before adding the view to a layout.
     */
    @Nullable
    ViewGroup getSplashAdView(Context context);

    /**
     * @return Splash Ad of Origin defined
     */
    ISplashAdOriginViewInteraction getOriginViewInteraction();

    /**
     * 从开屏广告内部摇一摇跳过当前的广告
     */
    void shakeToSkipAd();
}
