/*
 * Int constants for where the skip button is placed: top style is 0 and bottom style is 1. The
 * annotation can mark only parameters and methods, not fields.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_SKIP_POSITION_STYLE {
    int STYLE_TOP = 0; // 状态栏以下
    int STYLE_BOTTOM = 1; // 状态栏以上
}
