// Stand-in for the splash ad SDK's real-time request callback (outside SDK, not served): no
// caller invokes a method of it.
package com.ss.android.ad.splash.core;

public interface SplashAdCallBack {
}
