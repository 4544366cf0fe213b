package com.ss.android.ad.splash;

import android.support.annotation.MainThread;

import com.ss.android.ad.splash.event.SplashAdV3EventModel;

import org.json.JSONObject;

public interface SplashAdEventListener {
    /**
     * 事件分析接口，主线程保证
     *
     * @param tag tag
     * @param label label
     * @param adId 广告id
     * @param extValue 额外数值
     * @param extra 对于开屏广告来说，一般无用
     */
    @MainThread
    void onEvent(String tag, String label, long adId, long extValue, JSONObject extra);

    /**
     * v3事件分析接口，主线程保证
     *
     * @param event v3事件
     */
    @MainThread
    void onV3Event(SplashAdV3EventModel event);
}
