/*
 * Transport that the host app supplies for the SDK: ad loading, ACK and stock reports, tracking
 * URLs and file downloads. Every method carries @WorkerThread, so calls may block and should not
 * run on the main thread. Results come back as SplashAdResponse, TrackUrlResponse or a boolean.
 */
package com.ss.android.ad.splash;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ss.android.ad.splash.core.track.TrackUrlResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络相关请求的接口，由扩展方实现，目前只提供开屏广告网络初始化必须的接口
 */
public interface SplashNetWork {
    /**
     * 用来sdk请求开屏广告数据发起的接口
     *
     * @param baseUrl     baseUrl
     * @param paramsUrl   paramsUrl
     * @return 返回请求开屏广告的结果，至少需要包括 isSuccessful 状态以及 network data JSONObject。
     */
    @WorkerThread
    SplashAdResponse loadAdMessage(@NonNull String baseUrl, @Nullable String paramsUrl);

    /**
     * 用来进行上报ACK时使用的网络请求接口，请求成功且发送完成，success为true，发送失败则为false
     *
     * @return 上报ACK的请求结果，至少需要携带isSussessful 状态
     */
    @WorkerThread
    SplashAdResponse sendSplashAckUrl(@NonNull String url, int netWorkType,
            HashMap<String, String> header,
            JSONObject paramsRequest);

    /**
     * Takes only a URL, with no headers or body, unlike sendSplashAckUrl.
     */
    @WorkerThread
    SplashAdResponse sendStockUrl(@NonNull String url);

    /**
     * 下载开屏广告文件
     *
     * @return 下载失败时返回false
     */
    @WorkerThread
    boolean downloadFile(@NonNull String url, @NonNull String fileName,
            @NonNull DownloadExtras downloadExtras);

    @WorkerThread
    TrackUrlResponse sendTrackUrl(@NonNull String url);

    /**
     * Receives no URL or file name, only the download extras.
     */
    @WorkerThread
    boolean downloadAdExtra(@NonNull DownloadExtras downloadExtras);
}
