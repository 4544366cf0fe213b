package com.ss.android.ad.splash;

/**
 * 本地开关判断
 */

public interface SplashAdLocalCallback {

    //判断本地开关
    boolean openMobilePreLoad();
}
