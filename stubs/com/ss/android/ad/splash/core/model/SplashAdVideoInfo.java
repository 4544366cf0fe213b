// Stand-in for the splash ad SDK's video info of a splash ad (outside SDK, not served).
package com.ss.android.ad.splash.core.model;

import java.util.ArrayList;
import java.util.List;

public class SplashAdVideoInfo {
    private final String mVideoId;
    private final List<String> mPlayTrackUrlList = new ArrayList<>();
    private final List<String> mPlayOverTrackUrlList = new ArrayList<>();

    public SplashAdVideoInfo(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public List<String> getPlayTrackUrlList() {
        return mPlayTrackUrlList;
    }

    public List<String> getPlayOverTrackUrlList() {
        return mPlayOverTrackUrlList;
    }
}
