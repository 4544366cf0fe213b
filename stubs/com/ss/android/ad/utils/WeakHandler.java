// Stand-in for the ad SDK's WeakHandler (outside SDK, not served): the splash ad SDK's WeakHandler
// (com.ss.android.ad.splash.utils) under this package's name, with its IHandler.
package com.ss.android.ad.utils;

public class WeakHandler extends com.ss.android.ad.splash.utils.WeakHandler {
    public WeakHandler(IHandler handler) {
        super(handler);
    }
}
