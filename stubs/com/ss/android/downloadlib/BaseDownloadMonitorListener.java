// Stand-in for the download SDK's BaseDownloadMonitorListener (outside SDK, not served): logs a
// download's monitor report.
package com.ss.android.downloadlib;

import android.util.Log;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class BaseDownloadMonitorListener implements IAppDownloadMonitorListener {
    @Override
    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException e, int status) {
        Log.d("DownloadMonitor", "url=" + (downloadInfo == null ? null : downloadInfo.getUrl())
                + " status=" + status + " error=" + (e == null ? null : e.getMessage()));
    }
}
