/*
 * Ties splash display to app foreground state by subscribing to ActivityStack's foreground subject
 * on the main thread. A true value notifies AdvertisementService and, except on the first
 * foreground after start or resetFirstLaunch, opens the splash screen when SplashStrategy allows;
 * false notifies the service of the background.
 */
package com.garreza.plus.splash;

import com.garreza.sweet.common.app.ComponentLifecycle;
import com.lemon.ltcommon.permission.ActivityStack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SplashManager implements ComponentLifecycle {

    private static SplashManager instance;
    private Disposable disposable;

    //第一次进入app不需要调用闪屏
    private static boolean firstLaunch = false;

    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    @Override
    public void init() {
        // Disposing any earlier subscription first keeps repeated init calls from stacking
        // subscribers.
        stop();
        disposable = ActivityStack.INSTANCE.getForegroundSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onStateChanged((Boolean)o);
            }

            public void onStateChanged(Boolean foreground) {
                if (foreground) {
                    onNetworkAvailable();
                } else {
                    onNetworkUnavailable();
                }
            }
        });
    }

    /**
     * Runs on foreground despite its name; the service is told first, even on the swallowed first
     * entry.
     */
    private void onNetworkAvailable() {
        AdvertisementService.getInstance().onForeground();
        // firstLaunch false means this foreground is swallowed; the field is static, so it is
        // shared beyond any one instance.
        if (!firstLaunch) {
            firstLaunch = true;
            return;
        }
        if (SplashStrategy.getInstance().canShowSplash()) {
            SplashScreenUtils.showSplashActivity();
        }
    }

    private void onNetworkUnavailable() {
        AdvertisementService.getInstance().onBackground();
    }

    private void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void release() {
        stop();
        AdvertisementService.getInstance().onDestroy();
    }

    /**
     *  第一次APP调用的时候不需要出闪屏
     */
    public void resetFirstLaunch(){
        firstLaunch = false;
    }
}
