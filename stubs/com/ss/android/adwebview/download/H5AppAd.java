// Stand-in for the ad web view SDK's H5AppAd (outside SDK, not served): the app ad of a landing
// page, read from the arguments AdWebViewBrowserFragment.ArgumentsBuilder writes.
package com.ss.android.adwebview.download;

import android.os.Bundle;

class H5AppAd {
    private long mId;
    private String mLogExtra;
    private String mAppDownloadUrl;
    private String mAppName;
    private DownloadExtraTag mDownloadExtraName;
    private String mAppEvent;
    private String mAppDownloadExtra;
    private String mPackageName;
    private int mDownloadMode;
    private int mLinkMode;
    private String mOpenUrl;
    private boolean mSupportMultipleDownload;
    private int mMultipleChunkCount;
    private String mOriginUrl;
    private String mWebUrl;

    void extractFields(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mId = bundle.getLong("ad_id", 0L);
        mLogExtra = bundle.getString("bundle_download_app_log_extra");
        mAppDownloadUrl = bundle.getString("bundle_download_url");
        mAppName = bundle.getString("bundle_download_app_name");
        mDownloadExtraName = bundle.getParcelable("bundle_download_app_other_name");
        mAppEvent = bundle.getString("bundle_app_ad_event");
        mAppDownloadExtra = bundle.getString("bundle_download_app_extra");
        mPackageName = bundle.getString("package_name");
        mDownloadMode = bundle.getInt("bundle_download_mode");
        mLinkMode = bundle.getInt("bundle_link_mode");
        mOpenUrl = bundle.getString("bundle_deeplink_open_url");
        mSupportMultipleDownload = bundle.getBoolean("bundle_support_multiple_download");
        mMultipleChunkCount = bundle.getInt("bundle_multiple_download_chunk_count");
    }

    void setExtra(String originUrl, String webUrl) {
        mOriginUrl = originUrl;
        mWebUrl = webUrl;
    }

    long getId() { return mId; }
    String getLogExtra() { return mLogExtra; }
    String getAppDownloadUrl() { return mAppDownloadUrl; }
    String getAppName() { return mAppName; }
    DownloadExtraTag getDownloadExtraName() { return mDownloadExtraName; }
    String getAppEvent() { return mAppEvent; }
    String getAppDownloadExtra() { return mAppDownloadExtra; }
    String getPackageName() { return mPackageName; }
    int getDownloadMode() { return mDownloadMode; }
    int getLinkMode() { return mLinkMode; }
    String getOpenUrl() { return mOpenUrl; }
    boolean isSupportMultipleDownload() { return mSupportMultipleDownload; }
    int getMultipleChunkCount() { return mMultipleChunkCount; }
    String getWebUrl() { return mWebUrl; }
}
