/*
 * Defines the integer download states an effect can be in, with a source-only annotation that lets
 * lint check that an int passed as a status is one of these four constants.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desciption: 特效相关定义
 */
public class DownloadStatus {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_FAILED = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_IDLE, STATUS_DOWNLOADING, STATUS_DOWNLOADED, STATUS_FAILED})
    public @interface Status {

    }
}
