package com.ss.android.adwebview.base.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.InputStream;
import java.util.Map;

/**
 * Network layer the host supplies. Both methods are worker-thread calls and must not run on the
 * main thread.
 */
public interface AdWebViewNetwork {

    /**
     * 网络请求GET和POST标识
     */
    String METHOD_GET = "GET";
    String METHOD_POST = "POST";

    /**
     * 下载文件，返回文件的InputStream
     *
     * @param url 下载文件地址
     * @return 文件InputStream
     */
    @WorkerThread
    InputStream downloadFile(@NonNull String url);

    /**
     * 请求url
     *
     * @param method 请求方法，如 {@link #METHOD_GET}, {@link #METHOD_POST}
     * @param url 请求url
     * @param parameters 请求参数
     * @return 请求结果
     */
    @WorkerThread
    String execute(@NonNull String method, @NonNull String url, @Nullable Map<String, String> parameters);

}
