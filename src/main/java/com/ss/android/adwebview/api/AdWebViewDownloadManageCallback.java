package com.ss.android.adwebview.api;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;

/**
 * 下载管理相关代理
 */
public interface AdWebViewDownloadManageCallback {
    /**
     * 是否展示下载管理
     * @return true 为打开下载管理
     *         false 为关闭下载管理
     */
    boolean isDownloadManageEnable();

    /**
     * 添加下载项
     * @param model
     * @param controller
     */
    void addDownloadItem(AdDownloadModel model, AdDownloadController controller);
}
