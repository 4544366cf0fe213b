/*
 * Host-supplied web view settings: a preload switch, the ad JS URL and a safe host list.
 */
package com.ss.android.adwebview.base.api;

import java.util.List;

/**
 * 从外部配置内容的实现接口
 */
public interface AdWebViewSettings {

    /**
     * Scheme-relative URL with an {{ad_id}} placeholder.
     */
    String DEFAULT_AD_JS_URL = "//static.example/resource/track_log/src/track-log.js?ad_id={{ad_id}}";

    /**
     * 是否启用预加载
     */
    boolean isEnablePreload();

    /**
     * ad js 地址
     */
    String getAdWebJsUrl();

    /**
     * 安全域名列表
     */
    List<String> getSafeDomainHostList();

}
