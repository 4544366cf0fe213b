/*
 * Holds the data for one video web ad: the ad id, log extra string, page title, video id, video
 * size, an optional back text color and a mute flag. Every field except the mute flag is set only
 * through the constructors, and the mute flag starts false.
 */
package com.ss.android.videoweb.sdk;

public class VideoWebModel {
    /**
     * 广告id
     */
    private long mAdId;

    /**
     * 事件统计标识
     */
    private String mLogExtra;

    /**
     * 页面title
     */
    private String mWebTitle;

    /**
     * Stays null when the six-argument constructor is used.
     */
    private String mBackTvColor;

    /**
     * 视频id
     */
    private String mVideoId;
    /**
     * Width and height are stored as given, with no check for zero or negative values.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The only field with a setter, so it is the only one that can change after construction.
     */
    private boolean mIsMute = false;

    public VideoWebModel(long adId, String logExtra, String webTitle, String videoId, int videoWidth, int videoHeight) {
        mAdId = adId;
        mLogExtra = logExtra;
        mWebTitle = webTitle;
        mVideoId = videoId;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    /**
     * Same as the six-argument constructor, but also sets the back text color.
     */
    public VideoWebModel(long adId, String logExtra, String webTitle, String videoId, int videoWidth, int videoHeight, String backTvColor) {
        mAdId = adId;
        mLogExtra = logExtra;
        mWebTitle = webTitle;
        mVideoId = videoId;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mBackTvColor = backTvColor;
    }

    public long getAdId() {
        return mAdId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public String getBackTvColor(){ return mBackTvColor; }

    public String getVideoId() {
        return mVideoId;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setMute(boolean isMute){
        this.mIsMute = isMute;
    }

    public boolean isMute(){
        return this.mIsMute;
    }


}
