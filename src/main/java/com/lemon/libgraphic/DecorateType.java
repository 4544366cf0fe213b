/*
 * Integer codes for the picture adjustments passed to BaseRender.adjust, from NONE (-1) to
 * OPTIMIZATION (11). The Java renderer uses them as map keys, and the native renderer passes them
 * straight through.
 */
package com.lemon.libgraphic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <code>CLASS</code> 修饰类型
 */
public class DecorateType {
    /** 不存在 */
    public static final int NONE = -1;
    /** 消除细节 */
    public static final int SPOTLESS = 0;
    /** 亮度 */
    public static final int BRIGHTNESS = 1;
    /** 对比度 */
    public static final int CONTRAST = 2;
    /** 鲜艳程度 */
    public static final int SATURATION = 3;
    /** 调色 */
    public static final int TONE = 4;
    /** 色温 */
    public static final int COLOR_TEMPERATURE = 5;
    /** 高光 */
    public static final int HIGHLIGHT = 6;
    /** 褪色 */
    public static final int FADE = 7;
    /** 阴影 */
    public static final int SHADOW = 8;
    /** 锐化 */
    public static final int SHARPEN = 9;
    /** 颗粒 */
    public static final int GRAIN = 10;
    /** 优化 */
    public static final int OPTIMIZATION = 11;


    /**
     * The annotation marks int parameters that take these codes; with source retention it is
     * dropped at compile time and carries no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Decorate {
    }
}
