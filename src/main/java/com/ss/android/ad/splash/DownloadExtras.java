/*
 * Bundles a splash ad's id, log extra string, file type and optional canvas info into one value,
 * so download code can pass them together. The constructor sets every field, and no method changes
 * them afterward.
 */
package com.ss.android.ad.splash;

import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.model.SplashCanvasInfo;

/**
 * 下载相关的字段封装为一个pojo
 */
public final class DownloadExtras {
    /** 开屏ID **/
    private long mAdId;
    /** 开屏 log_Extra **/
    private String mLogExtra;
    /** 开屏文件类型，图片还是视频 **/
    private int mFileType;
    /** 开屏创意信息 **/
    private SplashCanvasInfo mCanvasInfo;

    public DownloadExtras(long adId, String logExtra, int fileType, SplashCanvasInfo canvasInfo) {
        mAdId = adId;
        mLogExtra = logExtra;
        mFileType = fileType;
        mCanvasInfo = canvasInfo;
    }

    public long getAdId() {
        return mAdId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    /**
     * The constructor stores the canvas info without checking it, so callers must handle a null
     * result.
     */
    @Nullable
    public SplashCanvasInfo getCanvasInfo() {
        return mCanvasInfo;
    }

    public int getFileType() {
        return mFileType;
    }
}
