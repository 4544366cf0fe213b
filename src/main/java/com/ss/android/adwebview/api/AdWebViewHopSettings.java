package com.ss.android.adwebview.api;

import org.json.JSONArray;

/**
 * 拦截配置相关代理
 */
public interface AdWebViewHopSettings {
    /**
     * webview 落地页处理逻辑
     * @return
     */
    boolean isEnableAdLandingPageHopIntercept();

    /**
     * 广告 webView 拦截界面 UI提示，等待的最大时间
     * @return ms
     */
    long getLoadingPageMaxDuration();

    /**
     * 广告 webView 拦截界面 UI提示，等待服务器响应的最大时间
     * @return ms
     */
    long getServerResponseTimeout();

    /**
     * 广告 webView 拦截白名单，普通
     * @return
     */
    JSONArray getAdHopInterceptWhiteListForNormal();

    /**
     * 广告 webView 拦截白名单，紧急
     * @return
     */
    JSONArray getAdHopInterceptWhiteListForEmergency();

    /**
     * 是否启用紧急白名单
     * @return
     */
    boolean shouldEnableEmergencyWhiteList();

    /**
     * URL of the page to use when an emergency intercept applies. The default implementation
     * returns null.
     */
    String getEmergencyInterceptPageUrl();
}
