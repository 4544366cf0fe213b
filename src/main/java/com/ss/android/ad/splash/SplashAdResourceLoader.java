package com.ss.android.ad.splash;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * 资源加载器
 */
public interface SplashAdResourceLoader {
    /**
     * 设置开屏大图
     */
    @MainThread
    void setSplashAdImageDrawable(@NonNull ImageView view, String url, int defaultImage,
            @NonNull final SplashAdImageLoadedCallBack callback);
}
