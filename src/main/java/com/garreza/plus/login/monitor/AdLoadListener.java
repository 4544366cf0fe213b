package com.garreza.plus.login.monitor;

/**
 * Told when the splash ad the loading page asked for is ready to show.
 */
public interface AdLoadListener {
    void onAdLoaded();
}
