// Stand-in for the ad download SDK's landing-page download manager (outside SDK, not served):
// downloads a landing page starts, keyed by ad id.
package com.ss.android.downloadad.api;

import android.app.Activity;
import android.app.Dialog;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

public interface AdWebViewDownloadManager {
    boolean isDownloadInfoExisted(long adId);

    void action(long adId);

    boolean bind(Activity activity, long adId, String logExtra, DownloadStatusChangeListener listener, int hashCode);

    void unbind(long adId, int hashCode);

    Dialog tryStartDownload(Activity activity, String userAgent, boolean disableDialog, DownloadModel model,
                            DownloadStatusChangeListener listener, int hashCode);
}
