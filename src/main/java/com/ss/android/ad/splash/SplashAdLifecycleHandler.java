/*
 * App-level lifecycle notifications; SplashAdFactory serves its shared manager object through this
 * interface.
 */
package com.ss.android.ad.splash;

/**
 * 使用该接口通知生命周期
 */
public interface SplashAdLifecycleHandler {

    void onAppForeground();

    void onAppBackground();

    void onAppDestroy();

}
