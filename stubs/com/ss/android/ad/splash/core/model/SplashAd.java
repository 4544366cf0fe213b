// Stand-in for the splash ad SDK's SplashAd model (outside SDK, not served). It holds what its
// maker sets: the splash stand-in fills it from the app's loader answer.
package com.ss.android.ad.splash.core.model;

import com.ss.android.ad.splash.SPLASH_URL_TYPE;
import com.ss.android.ad.splash.SplashAdExtraInfo;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.origin.ISplashAdModel;

import java.util.ArrayList;
import java.util.List;

public class SplashAd implements ISplashAdModel {
    private long mId;
    private String mLogExtra;
    private long mFetchTime;
    private String mWebUrl;
    private String mWebTitle;
    private String mOpenUrl;
    private String mAppOpenUrl;
    private int mSplashType;
    private int mSplashShowType;
    private SplashAdVideoInfo mSplashVideoInfo;
    private String mImagePath;
    private int mImageType;
    private List<String> mTrackUrlList = new ArrayList<>();
    private List<String> mClickTrackUrlList = new ArrayList<>();

    public SplashAd(long id, String logExtra, int splashType) {
        mId = id;
        mLogExtra = logExtra;
        mSplashType = splashType;
        mFetchTime = System.currentTimeMillis();
    }

    public void setUrls(String webUrl, String openUrl, String appOpenUrl) {
        mWebUrl = webUrl;
        mOpenUrl = openUrl;
        mAppOpenUrl = appOpenUrl;
    }

    public void setImage(String localPath, int imageType) {
        mImagePath = localPath;
        mImageType = imageType;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setSplashVideoInfo(SplashAdVideoInfo videoInfo) {
        mSplashVideoInfo = videoInfo;
    }

    public SplashAdVideoInfo getSplashVideoInfo() {
        return mSplashVideoInfo;
    }

    public SplashAdInfo generateSplashAdInfoWithOpenUrl(SplashAdExtraInfo extraInfo) {
        return base(extraInfo).setUrlType(SPLASH_URL_TYPE.URL_TYPE_SCHEME).setUrl(mOpenUrl).createSplashAdInfo();
    }

    public SplashAdInfo generateSplashAdInfoWithWebUrl(SplashAdExtraInfo extraInfo) {
        return base(extraInfo).setUrlType(SPLASH_URL_TYPE.URL_TYPE_HTTP).setUrl(mWebUrl).createSplashAdInfo();
    }

    private SplashAdInfo.SplashAdInfoBuilder base(SplashAdExtraInfo extraInfo) {
        return new SplashAdInfo.SplashAdInfoBuilder().setAdId(mId).setLogExtra(mLogExtra)
                .setWebTitle(mWebTitle).setExtraAdInfo(extraInfo);
    }

    @Override public long getId() { return mId; }
    @Override public String getLogExtra() { return mLogExtra; }
    @Override public long getFetchTime() { return mFetchTime; }
    @Override public String getReportKey() { return null; }
    @Override public String getWebUrl() { return mWebUrl; }
    @Override public List<String> getWebUrlList() { return single(mWebUrl); }
    @Override public String getOpenUrl() { return mOpenUrl; }
    @Override public List<String> getOpenUrlList() { return single(mOpenUrl); }
    @Override public String getAppOpenUrl() { return mAppOpenUrl; }
    @Override public String getSplashAdId() { return String.valueOf(mId); }
    @Override public String getItemKey() { return null; }
    @Override public boolean isRealTimeShow() { return false; }
    @Override public long getDisplayTimeInMillis() { return 0; }
    @Override public int getSoundControl() { return 0; }
    @Override public String getSplashVideoId() { return mSplashVideoInfo == null ? null : mSplashVideoInfo.getVideoId(); }
    @Override public int getSplashVideoWidth() { return 0; }
    @Override public int getSplashVideoHeight() { return 0; }
    @Override public String getVideoDiskCachePath() { return null; }
    @Override public int getSplashType() { return mSplashType; }
    @Override public int getSplashShowType() { return mSplashShowType; }
    @Override public List<String> getTrackUrlList() { return mTrackUrlList; }
    @Override public List<String> getClickTrackUrlList() { return mClickTrackUrlList; }

    private static List<String> single(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            list.add(s);
        }
        return list;
    }
}
