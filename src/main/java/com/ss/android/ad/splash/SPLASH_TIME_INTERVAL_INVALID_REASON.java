/*
 * Int constants for the result of the splash time-interval check: values 0 to 3 are reasons the ad
 * is not shown, and 4 means the ad is usable.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Targets only fields and methods, so it cannot annotate a parameter.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_TIME_INTERVAL_INVALID_REASON {
    int SHOW_LIMIT_REASON = 0;  // 当天显示次数达到广告自身的控制
    int LEAVE_INTERVAL_REASON = 1; // 退出到后台的时长不大于app_background
    int SPLASH_INTERVAL_REASON = 2; // 开屏显示间隔不大于report_interval
    int SPLASH_FOREGROUND_LONG = 3; // 无后台恢复，但时长大于review_interval
    int SPLASH_TIME_INTERVAL_VALID = 4; // 当前广告可用
}
