/*
 * Application subclass that stores itself as the static instance in attachBaseContext and runs the
 * attach and create init tasks. In onCreate it also starts the AppInitializer thread, before
 * super.onCreate, but only in the process named com.camera.beauty.plus.photoeditor.sweetcam and
 * when the splash settings are not in beauty mode.
 */
package com.garreza.plus.data;

import android.app.Application;
import android.content.Context;

import com.garreza.plus.login.monitor.AdSplashManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import hugo.weaving.DebugLog;

public class FuApplication extends Application {
    static final String TAG = "FuApplication";

    static FuApplication instance;
    public static boolean isMainProcess(Context context) {
        return ParseUtils.isInProcess(context, context.getPackageName());
    }

    @DebugLog
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the attach init task runs, so getInstance already returns this application
        // inside it; before this point getInstance returns null.
        instance = this;

        AppAttachInitTask.INSTANCE.init(this);
    }

    @Override
    public void onCreate() {
        AppCreateInitTask.INSTANCE.init(this);

        if (ParseUtils.isInProcess(this, "com.camera.beauty.plus.photoeditor.sweetcam")) {
            boolean beautyMode = AdSplashManager.INSTANCE.getSettings().isBeautyMode();
            if (!beautyMode) {
                AppInitializer.startInitialization();
            }
        }

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Application getInstance() {
        return instance;
    }

    // 这个只对api 14以上有效
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.info("application", "onTrimMemory, level: " + level);
    }
}
