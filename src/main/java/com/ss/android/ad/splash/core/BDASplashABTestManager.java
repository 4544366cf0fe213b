/*
 * Routes three splash operations to one of two paths on three other singletons: requesting ad
 * data, loading locally stored ad data, and checking real-time ad data validity. Each call reads
 * GlobalInfo.getPreloadLogicShouldFallback() anew, uses the ab-prefixed method when it is true and
 * the regular method otherwise, so changing the flag switches paths without recreating anything.
 */
package com.ss.android.ad.splash.core;

import android.support.annotation.WorkerThread;

public class BDASplashABTestManager {

    private volatile static BDASplashABTestManager sInstance = null;

    public static BDASplashABTestManager getInstance() {
        // Double-checked locking on a volatile field, so at most one instance is created and other
        // threads see it fully built.
        if (sInstance == null) {
            synchronized (BDASplashABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new BDASplashABTestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发起splash广告请求
     */
    @WorkerThread
    public void doRequestSplashMessage() {
        if (GlobalInfo.getPreloadLogicShouldFallback()) {
            SplashAdPreloadManager.getInstance().doAbRequestSplashMessage();
        } else {
            SplashAdPreloadManager.getInstance().doRequestSplashMessage();
        }
    }

    /**
     * 读取本地开屏广告数据
     */
    void loadLocalSplashData() {
        if (GlobalInfo.getPreloadLogicShouldFallback()) {
            SplashAdLocalDataLoader.getInstance().abLoadLocalSplashData();
        } else {
            SplashAdLocalDataLoader.getInstance().loadLocalSplashData();
        }
    }

    boolean isRealTimeShowAdDataValidate() {
        if (GlobalInfo.getPreloadLogicShouldFallback()) {
            return SplashAdToleranceManager.getInstance().abIsRealTimeShowAdDataValidate();
        } else {
            return SplashAdToleranceManager.getInstance().isReadTimeShowAdDataValidate();
        }
    }

}
