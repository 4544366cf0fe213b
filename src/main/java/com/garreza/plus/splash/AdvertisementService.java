/*
 * Process-wide entry point for splash ads that wraps SplashAdManager2 and tracks whether its setup
 * has run. init does the setup on a high-priority worker thread in three steps: first the splash
 * controller, then the initFinished flag, then the web view and download SDKs. Because of that
 * order, isReady can turn true before the last step ends. Lifecycle calls are forwarded only after
 * setup, except foreground, which is replayed once after a delay.
 */
package com.garreza.plus.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.ss.android.ad.splash.SplashAdNative;

public class AdvertisementService {

    private static final String TAG = "AdvertisementService";

    private static final int FOREGROUND_DELAY_MS = 2 * 1000;//milliseconds

    private SplashAdManager2 splashManager;

    /**
     * Volatile because it is written on the worker thread and read by callers on other threads.
     */
    private volatile boolean initFinished;

    private Handler mainHandler;

    public static AdvertisementService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AdvertisementService INSTANCE = new AdvertisementService();
    }

    private AdvertisementService(){
        splashManager = SplashAdManager2.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void init(final Context context){
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                final long mInitStartTime = System.currentTimeMillis();
                splashManager.init(context);
                Logger2.e(TAG, "" + (System.currentTimeMillis() - mInitStartTime));
                initFinished = true;
                splashManager.initSdk(context);
                Logger2.e(TAG, "" + (System.currentTimeMillis() - mInitStartTime));
            }
        }, "", ExecutorType.HIGH);
    }

    public boolean isReady(){
        return initFinished&&splashManager.isReady();
    }

    public SplashAdNative getSplashAd(){
        Logger2.d(TAG, " getSplashAdvertisement mInitFinish : "+initFinished);
        // hasController stays false until the controller reports itself initialized, so callers
        // get null before init completes.
        if(!splashManager.hasController()){
            // DO not show when controller not created.
            return null;
        }
        return splashManager.getSplashAd();
    }


    public void onForeground(){
        if (initFinished) {
            splashManager.onAppForeground();
        }else {

           // Before setup ends, the call is replayed once on the main thread after 2000 ms. The
           // flag is not checked again when that delayed call runs.
           mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            splashManager.onAppForeground();
                                        }
           },FOREGROUND_DELAY_MS);
        }
    }

    public void onBackground(){
        if (initFinished) {
            splashManager.onAppBackground();
        }
    }

    public void onDestroy(){
        if (initFinished) {
            splashManager.onAppDestroy();
        }
    }

}
