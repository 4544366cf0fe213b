/*
 * Int constants telling whether the splash creative being shown is an image (1) or a video (2).
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Can mark parameters, methods and fields, and is kept out of the compiled class.
 */
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_RESOURCE_TYPE {
    int FILE_TYPE_IMAGE = 1; // 展示的是图片
    int FILE_TYPE_VIDEO = 2; // 展示的是视频
}
