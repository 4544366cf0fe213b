package com.garreza.plus.login.monitor;

/**
 * Told when the splash ad the loading page asked for has been shown, or failed to load; either
 * way the loading page goes on, so a failure is answered as the end of the ad by default.
 */
public interface AdLoadListener {
    void onAdLoaded();

    default void onAdFailed() {
        onAdLoaded();
    }
}
