// Stand-in for the downloader's DownloadInfo (outside SDK, not served): one download's record.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final int mId;
    private final String mUrl;
    private final String mName;
    private final String mSavePath;
    private final long mTotalBytes;
    private final long mCurBytes;

    public DownloadInfo(int id, String url, String name, String savePath, long totalBytes, long curBytes) {
        mId = id;
        mUrl = url;
        mName = name;
        mSavePath = savePath;
        mTotalBytes = totalBytes;
        mCurBytes = curBytes;
    }

    public String getUrl() { return mUrl; }
}
