/*
 * Read-only view of one splash ad used by the origin splash classes: ids, log extra and fetch time
 * for event reports, web and open URLs for clicks, video size and cache path, and tracking URL
 * lists.
 */
package com.ss.android.ad.splash.origin;

import java.util.List;

public interface ISplashAdModel {

    long getId();

    String getLogExtra();

    long getFetchTime();

    String getReportKey();

    String getWebUrl();

    List<String> getWebUrlList();

    String getOpenUrl();

    List<String> getOpenUrlList();

    String getAppOpenUrl();

    String getSplashAdId();

    String getItemKey();

    boolean isRealTimeShow();

    long getDisplayTimeInMillis();

    int getSoundControl();

    String getSplashVideoId();

    int getSplashVideoWidth();

    int getSplashVideoHeight();

    String getVideoDiskCachePath();

    int getSplashType();

    int getSplashShowType();

    List<String> getTrackUrlList();

    List<String> getClickTrackUrlList();

}
