// Stand-in for the download SDK's DownloadHandler (outside SDK, not served): one url's download
// and the status listeners bound to it.
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

public interface DownloadHandler {
    DownloadHandler addStatusChangeListener(int subId, DownloadStatusChangeListener listener);

    DownloadHandler setDownloadModel(DownloadModel downloadModel);

    DownloadHandler setDownloadEventConfig(DownloadEventConfig downloadEventConfig);

    DownloadHandler setDownloadController(DownloadController downloadController);

    void onBind();

    /** True when no listener is left, so the handler may be reused. */
    boolean onUnbind(int subId);

    void handleDownload(long delay, int type);

    void cancelDownload(boolean deleteFile);

    boolean isDownloadStarted();

    boolean isBind();

    long getLastWorkTime();
}
