/*
 * Paired window callbacks, passed with the resource loader through
 * SplashAdManager.setResourceLoader.
 */
package com.ss.android.ad.splash;

/**
 * 开屏广告View attach到window或从window上detach时的回调
 */
public interface SplashAdImageWindowChangeListener {

    void onAttachedToWindow();

    void onDetachedFromWindow();

}
