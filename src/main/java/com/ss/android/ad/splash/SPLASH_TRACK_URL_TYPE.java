package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Play and play-over apply only to video ads; show and click apply to every ad.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_TRACK_URL_TYPE {
    int SHOW = 1;   // 曝光
    int PLAY = 2;   // 开始播放 3G 视频 仅限视频
    int CLICK = 3;  // 点击
    int PLAY_OVER = 4;  // 视频播放结束 仅限视频的 track_url
}
