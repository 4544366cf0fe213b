/*
 * Integer codes for a resource's download state, used by PostureDownloadTask through
 * PostureProvider.setStatus. The Status annotation restricts annotated int values to these four
 * codes at lint time only, since its SOURCE retention drops it from compiled classes.
 */
package com.garreza.plus.posture;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载状态描述
 */
public class DownloadStatus {
    /** 空闲状态 */
    public static final int STATUS_IDLE = 0;
    /** 下载中 */
    public static final int STATUS_DOWNLOADING = 1;
    /** 下载失败 */
    public static final int STATUS_FAILED = 2;
    /** 已下载 */
    public static final int STATUS_DOWNLOADED = 3;

    @IntDef({STATUS_IDLE, STATUS_DOWNLOADING, STATUS_FAILED, STATUS_DOWNLOADED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}
}
