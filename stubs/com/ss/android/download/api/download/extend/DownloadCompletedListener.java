// Stand-in for the download SDK's DownloadCompletedListener (outside SDK, not served).
package com.ss.android.download.api.download.extend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompletedListener {
    void onDownloadFinished(DownloadInfo downloadInfo, String extra);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String extra);

    void onCanceled(DownloadInfo downloadInfo);

    void onInstalled(DownloadInfo downloadInfo, String extra);
}
