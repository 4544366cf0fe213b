// Stand-in for the ad web view SDK's GameCardAd (outside SDK, not served): a game card app ad
// read from the "data" object a page's JS download call sends.
package com.ss.android.adwebview.download;

import org.json.JSONObject;

class GameCardAd {
    private long mId;
    private boolean mIsAd;
    private String mLogExtra;
    private String mDownloadUrl;
    private String mPackageName;
    private String mAppName;
    private String mEventTag;
    private boolean mSupportMultipleDownload;
    private int mMultipleChunkCount;

    void extractFields(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optLong("id", json.optLong("ad_id"));
        mIsAd = json.optBoolean("is_ad", json.optInt("is_ad") == 1);
        mLogExtra = json.optString("log_extra");
        mDownloadUrl = json.optString("download_url");
        mPackageName = json.optString("package_name");
        mAppName = json.optString("app_name", json.optString("name"));
        mEventTag = json.optString("event_tag", "game_room_app_ad");
        mSupportMultipleDownload = json.optInt("support_multiple_download") == 1;
        mMultipleChunkCount = json.optInt("multiple_chunk_count");
    }

    long getId() { return mId; }
    boolean isAd() { return mIsAd; }
    String getLogExtra() { return mLogExtra; }
    String getDownloadUrl() { return mDownloadUrl; }
    String getPackageName() { return mPackageName; }
    String getAppName() { return mAppName; }
    String getEventTag() { return mEventTag; }
    boolean isSupportMultipleDownload() { return mSupportMultipleDownload; }
    int getMultipleChunkCount() { return mMultipleChunkCount; }
}
