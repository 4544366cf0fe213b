// Stand-in for the ad download SDK's AdDownloadController (outside SDK, not served): how an ad's
// download runs, built with its Builder.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

public class AdDownloadController implements DownloadController {
    private int mLinkMode;
    private int mDownloadMode;
    private boolean mIsEnableBackDialog;
    private boolean mIsAddToDownloadManage;
    private boolean mIsEnableMultipleDownload;
    private int mDownloadChunkCount;
    private boolean mShouldUseNewWebView;

    public static class Builder {
        private final AdDownloadController c = new AdDownloadController();

        public Builder setLinkMode(int v) { c.mLinkMode = v; return this; }
        public Builder setDownloadMode(int v) { c.mDownloadMode = v; return this; }
        public Builder setIsEnableBackDialog(boolean v) { c.mIsEnableBackDialog = v; return this; }
        public Builder setIsAddToDownloadManage(boolean v) { c.mIsAddToDownloadManage = v; return this; }
        public Builder setIsEnableMultipleDownload(boolean v) { c.mIsEnableMultipleDownload = v; return this; }
        public Builder setDowloadChunkCount(int v) { c.mDownloadChunkCount = v; return this; }
        public Builder setShouldUseNewWebView(boolean v) { c.mShouldUseNewWebView = v; return this; }
        public AdDownloadController build() { return c; }
    }
}
