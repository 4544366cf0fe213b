/*
 * Implements the download manage callback as a no-op: download management is reported as disabled,
 * and any download item passed in is ignored.
 */
package com.ss.android.adwebview.api;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;

/**
 * 默认无操作
 * @see AdWebViewDownloadManageCallback
 */
public class DefaultAdWebViewDownloadManageCallback implements AdWebViewDownloadManageCallback {
    @Override
    public boolean isDownloadManageEnable() {
        return false;
    }

    @Override
    public void addDownloadItem(AdDownloadModel model, AdDownloadController controller) {

    }
}
