/*
 * Holds byte-size limits shared by the logger; all but DEFAULT_BUFFER_SIZE are non-final and can
 * be reassigned at runtime, and AgileLogger.Builder uses MAX_DIR_SIZE as its default.
 */
package com.ss.android.agilelogger.constant;

import android.support.annotation.RestrictTo;

/**
 * 一些全局常亮
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class GlobalConfig {

    public static int DEFAULT_SHARDING_SIZE = 2 * 1024 * 1024; //分片日志文件的大小

    public static int DEFAULT_COMPRESS_SHARDING_SIZE = 150 * 1024; //分片压缩之后日志文件的大小

    public static final int DEFAULT_BUFFER_SIZE = 10 * 1024;    //默认buffer文件的大小为10k

    public static int MAX_DIR_SIZE = 20 * 1024 * 1024; //指定日志文件夹的大小的最大值

}
