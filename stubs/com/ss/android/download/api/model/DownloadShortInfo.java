// Stand-in for the download SDK's DownloadShortInfo (outside SDK, not served): a download's
// progress as handed to status listeners.
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;

    public DownloadShortInfo(long id, int status, long totalBytes, long currentBytes, String fileName) {
        this.id = id;
        this.status = status;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.fileName = fileName;
    }
}
