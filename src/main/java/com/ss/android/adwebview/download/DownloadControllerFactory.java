/*
 * Builds AdDownloadController settings for a download. Link and download modes come from an
 * H5AppAd or are fixed at 0, while the back dialog and the new web view are always enabled. The
 * add-to-download-manage flag is read from the global callback on every call, so it follows that
 * callback's current answer.
 */
package com.ss.android.adwebview.download;

import android.support.annotation.NonNull;

import com.ss.android.adwebview.AdWebViewGlobalInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;

class DownloadControllerFactory {

    @NonNull
    public static AdDownloadController createDownloadController(H5AppAd h5AppAd) {
        return new AdDownloadController.Builder()
                .setLinkMode(h5AppAd.getLinkMode())
                .setDownloadMode(h5AppAd.getDownloadMode())
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(AdWebViewGlobalInfo.getDownloadManageCallback().isDownloadManageEnable())
                .setIsEnableMultipleDownload(h5AppAd.isSupportMultipleDownload())
                .setDowloadChunkCount(h5AppAd.getMultipleChunkCount())
                .setShouldUseNewWebView(true)
                .build();
    }
    @NonNull
    public static AdDownloadController createDownloadController() {
        // Same as the two-argument form with multiple download off and a chunk count of 0.
        return createDownloadController(false, 0);
    }
    @NonNull
    public static AdDownloadController createDownloadController(boolean isEnableMultipleDownload, int multipleChunkCount) {
        // Unlike the H5AppAd overload, only the chunked-download settings vary here.
        return new AdDownloadController.Builder()
                .setLinkMode(0)
                .setDownloadMode(0)
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(AdWebViewGlobalInfo.getDownloadManageCallback().isDownloadManageEnable())
                .setIsEnableMultipleDownload(isEnableMultipleDownload)
                .setDowloadChunkCount(multipleChunkCount)
                .setShouldUseNewWebView(true)
                .build();
    }
}
