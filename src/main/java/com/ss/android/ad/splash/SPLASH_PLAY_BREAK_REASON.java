/*
 * Int constants for why splash playback was broken off: the user entered a detail page, tapped
 * skip, or returned from the background, with -1 as the unknown value.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_PLAY_BREAK_REASON {
    int PLAY_BREAK_REASON_ENTER_DETAIL = 1; // 用户进入详情页/落地页
    int PLAY_BREAK_REASON_SKIP = 2; // 用户点击跳过按钮
    int PLAY_BREAK_REASON_UNKNOWN = -1; // 未知, 当前 Splash 中为无效值
    // The values jump from 2 to 7, so they cannot serve as a dense index.
    int PLAY_BREAK_REASON_BACKGROUND = 7; // 从后台回到前台
}
