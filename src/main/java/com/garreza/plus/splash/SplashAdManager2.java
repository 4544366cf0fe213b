/*
 * Lazily created singleton that owns the SplashAdHelper and the SDK setup behind the isOpen
 * switch, which is always true. init must come first: it stores the application context and
 * creates the helper. isReady, getSplashAd and the lifecycle methods use that helper without a
 * null check, so hasController is the only query that tolerates a missing helper.
 */
package com.garreza.plus.splash;

import android.content.Context;

import com.garreza.plus.libadbanner.config.AdDownloadConfig;
import com.ss.android.ad.splash.SplashAdNative;

public class SplashAdManager2 {
    private static final boolean isOpen = true;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static SplashAdManager2 instance;
    private SplashAdHelper splashController;
    private Context context;

    private SplashAdManager2() {

    }

    public static SplashAdManager2 getInstance() {
        if (instance == null){
            synchronized (SplashAdManager2.class){
                if (instance == null){
                    instance = new SplashAdManager2();
                }
            }
        }

        return instance;
    }

    void init(Context context){
        // The application context is kept for isReady, while the context passed in is handed to
        // the helper.
        this.context = context.getApplicationContext();
        if (isOpen) {
            splashController = new SplashAdHelper();
            splashController.initSplashAd(context);
        }
    }

    void initSdk(Context context){
        if (isOpen) {
            AdWebViewHelper.initAdWebView(context);
            DownloadHelper.setupDownloader(context);
            AdDownloadConfig.init(context);
        }
    }

    public boolean isReady(){
        return !isOpen || splashController.hasSplashAd(context);
    }

    public SplashAdNative getSplashAd(){
        if (isOpen) {
            return splashController.getSplashAdNative2();
        }
        return null;
    }

    public void onAppForeground(){
        if (isOpen) {
            splashController.onAppForeground();
        }
    }

    public void onAppBackground(){
        if (isOpen) {
            splashController.onAppBackground();
        }
    }

    public void onAppDestroy(){
        if (isOpen) {
            splashController.onAppDestroy();
        }
    }

    public boolean hasController(){
        if (splashController != null) {
            return splashController.isInitialized();
        }
        return false;
    }
}
