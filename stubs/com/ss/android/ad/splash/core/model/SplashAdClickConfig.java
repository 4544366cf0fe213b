// Stand-in for the splash ad SDK's SplashAdClickConfig (outside SDK, not served): where a splash
// ad was clicked.
package com.ss.android.ad.splash.core.model;

import android.graphics.Point;

public class SplashAdClickConfig {
    private final int mClickArea;
    private final Point mClickAdAreaPoint;
    private final boolean mIsVideoArea;

    private SplashAdClickConfig(Builder b) {
        mClickArea = b.clickArea;
        mClickAdAreaPoint = b.point;
        mIsVideoArea = b.isVideoArea;
    }

    public Point getClickAdAreaPoint() {
        return mClickAdAreaPoint;
    }

    public boolean getIsVideoArea() {
        return mIsVideoArea;
    }

    public static class Builder {
        int clickArea = -1;
        Point point = new Point();
        boolean isVideoArea;

        public Builder setClickArea(int area) { clickArea = area; return this; }
        public Builder setClickAdAreaPoint(int x, int y) { point = new Point(x, y); return this; }
        public Builder setIsVideoArea(boolean v) { isVideoArea = v; return this; }
        public SplashAdClickConfig build() { return new SplashAdClickConfig(this); }
    }
}
