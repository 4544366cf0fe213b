// Stand-in for the download SDK's DownloadController (outside SDK, not served): how a download
// is run.
package com.ss.android.download.api.download;

public interface DownloadController {
    int getLinkMode();

    int getDownloadMode();

    boolean isEnableMultipleDownload();

    int getDownloadChunkCount();
}
