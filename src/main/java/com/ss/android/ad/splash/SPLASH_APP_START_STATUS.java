/*
 * Int constants for how the app was started: hot start is 0, cold start is 1, and -1 means no
 * start callback was reported.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_APP_START_STATUS {
    int SPLASH_APP_HOT_START_STATUS = 0;  // 热启动
    int SPLASH_APP_COLD_START_STATUS = 1; // 冷启动
    int SPLASH_APP_START_STATUS_UNKNOWN = -1; // 启动过程未报监听
}
