/*
 * Single-method callback that AppContextHolder passes, possibly null, into CoreModule.load.
 */
package com.garreza.sweet.common.app;

public interface LoadCallback {
    void onLoaded();
}
