// Stand-in for the download SDK's DownloadEventModel (outside SDK, not served): one download
// event as handed to DownloadEventLogger.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class DownloadEventModel {
    private final String mCategory;
    private final String mTag;
    private final String mLabel;
    private final long mAdId;
    private final long mExtValue;
    private final String mLogExtra;
    private final JSONObject mExtJson;

    public DownloadEventModel(String category, String tag, String label, long adId, long extValue,
                              String logExtra, JSONObject extJson) {
        mCategory = category;
        mTag = tag;
        mLabel = label;
        mAdId = adId;
        mExtValue = extValue;
        mLogExtra = logExtra;
        mExtJson = extJson;
    }

    public String getCategory() { return mCategory; }
    public String getTag() { return mTag; }
    public String getLabel() { return mLabel; }
    public long getAdId() { return mAdId; }
    public long getExtValue() { return mExtValue; }
    public String getLogExtra() { return mLogExtra; }
    public JSONObject getExtJson() { return mExtJson; }

    @Override
    public String toString() {
        return "DownloadEventModel{category=" + mCategory + ", tag=" + mTag + ", label=" + mLabel
                + ", adId=" + mAdId + ", extValue=" + mExtValue + ", logExtra=" + mLogExtra
                + ", extJson=" + mExtJson + "}";
    }
}
