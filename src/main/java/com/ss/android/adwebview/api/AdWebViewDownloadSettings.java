package com.ss.android.adwebview.api;

/**
 * 下载相关配置
 */
public interface AdWebViewDownloadSettings {
    /**
     * 打开/关闭 webView 中的进度条功能
     * @return true 为打开进度条
     *          false 为关闭进度条
     */
    boolean isLandingPageProgressBarVisible();
}
