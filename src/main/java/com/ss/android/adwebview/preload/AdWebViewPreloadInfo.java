/*
 * Plain public-field holder whose constructor copies its six arguments into the fields, with no
 * checks or derived values.
 */
package com.ss.android.adwebview.preload;

public class AdWebViewPreloadInfo {
    public long adId;
    public int preload;
    public long loadTime;
    public String loadStatus;
    public int loadPercent;
    public int matchPercent;

    public AdWebViewPreloadInfo(long adId, int preload, long loadTime, String loadStatus, int loadPercent, int matchPercent) {
        this.adId = adId;
        this.preload = preload;
        this.loadTime = loadTime;
        this.loadStatus = loadStatus;
        this.loadPercent = loadPercent;
        this.matchPercent = matchPercent;
    }
}
