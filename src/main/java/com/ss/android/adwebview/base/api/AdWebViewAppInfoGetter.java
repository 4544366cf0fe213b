package com.ss.android.adwebview.base.api;

import android.location.Address;

/**
 * 宿主外部相关信息接口，宿主可自行实现此接口以获取一些外部信息
 */
public interface AdWebViewAppInfoGetter {

    /**
     * 宿主在此返回device id
     */
    String getDeviceId();

    /**
     * 宿主在此返回user id
     */
    String getUserId();

    /**
     * 宿主在此返回Address，可返回null
     */
    Address getAddress();
}
