/*
 * Contract for modules kept by AppContextHolder: load, optionally with callback, then onReady.
 */
package com.garreza.sweet.common.app;

public interface CoreModule {
    void load(LoadCallback cb);
    void onReady();
}
