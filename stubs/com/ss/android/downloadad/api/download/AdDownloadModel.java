// Stand-in for the ad download SDK's AdDownloadModel (outside SDK, not served): an ad's app
// download, built with its Builder.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;

import org.json.JSONObject;

public class AdDownloadModel implements DownloadModel {
    private long mId;
    private boolean mIsAd;
    private String mLogExtra;
    private String mDownloadUrl;
    private String mPackageName;
    private String mAppName;
    private String mMimeType;
    private DeepLink mDeepLink;
    private JSONObject mExtra;

    @Override public long getId() { return mId; }
    @Override public String getDownloadUrl() { return mDownloadUrl; }
    @Override public String getName() { return mAppName; }

    public static class Builder {
        private final AdDownloadModel m = new AdDownloadModel();

        public Builder setAdId(long id) { m.mId = id; return this; }
        public Builder setIsAd(boolean isAd) { m.mIsAd = isAd; return this; }
        public Builder setLogExtra(String s) { m.mLogExtra = s; return this; }
        public Builder setDownloadUrl(String s) { m.mDownloadUrl = s; return this; }
        public Builder setPackageName(String s) { m.mPackageName = s; return this; }
        public Builder setAppName(String s) { m.mAppName = s; return this; }
        public Builder setMimeType(String s) { m.mMimeType = s; return this; }
        public Builder setDeepLink(DeepLink d) { m.mDeepLink = d; return this; }
        public Builder setExtra(JSONObject e) { m.mExtra = e; return this; }
        public AdDownloadModel build() { return m; }
    }
}
