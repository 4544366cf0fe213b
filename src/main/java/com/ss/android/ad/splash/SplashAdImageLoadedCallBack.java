package com.ss.android.ad.splash;

/**
 * 用来表示图片加载完成后的回调
 */

public interface SplashAdImageLoadedCallBack {

    // 加载失败
    void error();

    // GIF动态加载结束
    void gifPlayEnd();
}
