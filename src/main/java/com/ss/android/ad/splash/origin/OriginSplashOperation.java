/*
 * Host hooks for the origin splash: preloading resources off the main thread, and checking whether
 * a given ad is ready to play.
 */
package com.ss.android.ad.splash.origin;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.List;

public interface OriginSplashOperation {

    @WorkerThread
    void preloadOriginSplashResources(@NonNull List<String> resources);

    boolean isOriginSplashAdPlayReady(@NonNull ISplashAdModel splashAdModel, boolean isCacheValid);

}
