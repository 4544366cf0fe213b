package com.ss.android.ad.splash.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明开屏图片的呈现样式；开发者通过指定特定的类型告知开屏组件如何去呈现开屏图片
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface SPLASH_IMAGE_SCALE_TYPE {

    /**
     * 图片以填满整个屏幕的方式显示，可能会出现一定程度上的形变
     */
    int SPLASH_IMAGE_SCALE_FIT_XY_TYPE = 0;

    /**
     * 图片等比例缩放并居中显示。以等比例模式实现全屏填充
     */
    int SPLASH_IMAGE_SCALE_FIT_CENTER_CROP_TYPE = 1;

}
