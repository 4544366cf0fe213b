/*
 * Host-supplied worker for the real-time splash: it loads an ad from a URL with optional extra
 * params into a callback, and supplies the real-time device parameters.
 */
package com.ss.android.ad.splash.realtime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.SplashAdCallBack;

public interface SplashWorkOperation {

    // 开屏请求广告
    void loadAdRealTimeMessage(@NonNull String url, @Nullable String extraParams, @NonNull SplashAdCallBack callBack);

    // 开屏必需的实时部分设备参数
    RealTimeDeviceParams getRealTimeNecessaryDeviceParams();
}
