/*
 * Static entry point that hands out one shared SDK object under three interfaces: manager,
 * lifecycle handler and UI configurer. The object is fetched once from SplashAdManagerImpl when
 * the class loads, and each getter runs InitHelper.init with the caller's context before returning
 * it.
 */
package com.ss.android.ad.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.InitHelper;
import com.ss.android.ad.splash.core.SplashAdManagerImpl;

public class SplashAdFactory {
    private static SplashAdManager sSplashManager = SplashAdManagerImpl.getInstance();

    /**
     * This cast needs the manager instance to also implement SplashAdLifecycleHandler; otherwise
     * class initialization fails with a ClassCastException, and the same holds for the UI
     * configurer cast below.
     */
    private static SplashAdLifecycleHandler sSplashAdLifecycleHandler = (SplashAdLifecycleHandler) sSplashManager;

    private static SplashAdUIConfigure sSplashAdUiConfigure = (SplashAdUIConfigure) sSplashAdLifecycleHandler;

    private SplashAdFactory() {
    }

    /**
     * Same as the two-argument init called with a null config builder.
     */
    @Deprecated
    public static void init(@NonNull Context context) {
        InitHelper.init(context, null);
    }

    public static void init(@NonNull Context context,
            @Nullable SplashAdInitServiceBuilder configBuilder) {
        InitHelper.init(context, configBuilder);
    }

    @NonNull
    public static SplashAdManager getSplashAdManager(@NonNull Context context) {
        InitHelper.init(context, null);
        return sSplashManager;
    }

    @NonNull
    public static SplashAdLifecycleHandler getSplashAdLifeCycleHandler(@NonNull Context context) {
        InitHelper.init(context, null);
        return sSplashAdLifecycleHandler;
    }

    public static SplashAdUIConfigure getSplashAdUiConfigure(@NonNull Context context) {
        InitHelper.init(context, null);
        return sSplashAdUiConfigure;
    }
}
