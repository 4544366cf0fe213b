/*
 * Describes one splash ad to open: its id, logging extra, jump URL and URL type, landing page
 * settings, and optional canvas, share and extra-link data. Instances come only from
 * SplashAdInfoBuilder, because the constructor is private. The builder holds Java default values
 * until they are set, and createSplashAdInfo passes them all through in one call. There are no
 * setters, and isValid is the only check made on the result.
 */
package com.ss.android.ad.splash;

import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.model.ShareAdInfo;
import com.ss.android.ad.splash.core.model.SplashCanvasInfo;
import com.ss.android.ad.splash.utils.StringUtils;

public class SplashAdInfo {
    private long mAdId;
    private String mLogExtra;
    private int mUrlType;
    private String mUrl;
    private boolean mIsForbidJump;
    private String mWebTitle;
    private int mOrientation;

    // 落地页拦截标记
    private int mInterceptedFlag;

    // 广告落地页样式
    private int mAdLandingPageStyle;

    // 开屏Canvas信息
    private SplashCanvasInfo mCanvasInfo;
    // 分享广告信息
    private ShareAdInfo mShareAdInfo;

    // 开屏广告的跳转链接
    private SplashAdExtraInfo mExtraAdInfo;

    /**
     * Stores each argument as given; the canvas, share and extra-info objects are kept by
     * reference, not copied, so changes made to them show through the getters.
     */
    private SplashAdInfo(long adId, String logExtra, int urlType, String url, boolean isForbidJump,
            String webTitle, int orientation, int interceptFlag, int adLandingPageStyle,
            SplashCanvasInfo canvasInfo,
            ShareAdInfo shareAdInfo, SplashAdExtraInfo splashAdExtraInfo) {
        this.mAdId = adId;
        this.mLogExtra = logExtra;
        this.mUrlType = urlType;
        this.mUrl = url;
        this.mIsForbidJump = isForbidJump;
        this.mWebTitle = webTitle;
        this.mOrientation = orientation;
        this.mInterceptedFlag = interceptFlag;
        this.mAdLandingPageStyle = adLandingPageStyle;
        this.mCanvasInfo = canvasInfo;
        this.mShareAdInfo = shareAdInfo;

        this.mExtraAdInfo = splashAdExtraInfo;
    }

    public int getUrlType() {
        return mUrlType;
    }

    public long getAdId() {
        return mAdId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isForbidJump() {
        return mIsForbidJump;
    }

    public int getInterceptedFlag() {
        return mInterceptedFlag;
    }

    public int getAdLandingPageStyle() {
        return mAdLandingPageStyle;
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Null when the builder's setShareAdInfo was never called or was passed null; the same holds
     * for the canvas info below.
     */
    @Nullable
    public ShareAdInfo getShareAdInfo() {
        return mShareAdInfo;
    }

    @Nullable
    public SplashCanvasInfo getCanvasInfo() {
        return mCanvasInfo;
    }

    /**
     * Not annotated, but likewise null unless setExtraAdInfo was given an object.
     */
    public SplashAdExtraInfo getExtraAdInfo() {
        return mExtraAdInfo;
    }

    /**
     * True only when all three hold: a positive id, a non-empty log extra and a non-empty URL. For
     * example, an ad built without setAdId has id 0 and fails, even with both strings set. No
     * other fields are checked.
     */
    public boolean isValid() {
        return mAdId > 0 && !StringUtils.isEmpty(mLogExtra) && !StringUtils.isEmpty(mUrl);
    }


    /**
     * Fields start at Java defaults (0, false, null). Each setter returns the builder, so calls
     * can be chained in any order, and a field set twice keeps the last value.
     */
    public static class SplashAdInfoBuilder {
        private long adId;
        private String logExtra;
        private int urlType;
        private String url;
        private boolean isForbidJump;
        private String mWebTitle;
        private int mOrientation;
        private int mInterceptedFlag;
        private int mAdLandingPageStyle;
        private SplashCanvasInfo mCanvasInfo;
        private ShareAdInfo mShareAdInfo;

        private SplashAdExtraInfo mExtraAdInfo;

        public SplashAdInfoBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public SplashAdInfoBuilder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public SplashAdInfoBuilder setUrlType(int urltype) {
            this.urlType = urltype;
            return this;
        }

        public SplashAdInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SplashAdInfoBuilder setIsForbidJump(boolean isForbidJump) {
            this.isForbidJump = isForbidJump;
            return this;
        }

        public SplashAdInfoBuilder setWebTitle(String webTitle) {
            this.mWebTitle = webTitle;
            return this;
        }

        /**
         * 设置落地页方向
         */
        public SplashAdInfoBuilder setOrientation(int orientation) {
            this.mOrientation = orientation;
            return this;
        }

        public SplashAdInfoBuilder setInterceptFlag(int interceptFlag) {
            this.mInterceptedFlag = interceptFlag;
            return this;
        }

        public SplashAdInfoBuilder setAdLandingPageStyle(int adLandingPageStyle) {
            this.mAdLandingPageStyle = adLandingPageStyle;
            return this;
        }

        public SplashAdInfoBuilder setShareAdInfo(ShareAdInfo shareAdInfo) {
            this.mShareAdInfo = shareAdInfo;
            return this;
        }

        public SplashAdInfoBuilder setCanvasInfo(SplashCanvasInfo canvasInfo) {
            this.mCanvasInfo = canvasInfo;
            return this;
        }

        public SplashAdInfoBuilder setExtraAdInfo(SplashAdExtraInfo extraAdInfo) {
            this.mExtraAdInfo = extraAdInfo;
            return this;
        }


        /**
         * Passes every builder field to the private constructor in its declared order. Each call
         * yields a new SplashAdInfo, so one builder can produce several ads that differ only in
         * the fields changed between calls.
         */
        public SplashAdInfo createSplashAdInfo() {
            return new SplashAdInfo(adId, logExtra, urlType, url, isForbidJump, mWebTitle,
                    mOrientation, mInterceptedFlag, mAdLandingPageStyle, mCanvasInfo, mShareAdInfo,
                    mExtraAdInfo
            );
        }
    }
}
