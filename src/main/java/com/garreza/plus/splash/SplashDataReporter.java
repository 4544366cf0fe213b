/*
 * Sends splash ad show, click and skip events, plus a load-time event, through PageReporter as
 * maps of string values. Events from the SDK listener carry the ad id plus one fixed type value,
 * built by buildAdParams. The public variants send only a different fixed type value and no ad id.
 * Both families share the event-name constants, so they land under the same event names.
 */
package com.garreza.plus.splash;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;

import java.util.HashMap;
import java.util.Map;

public class SplashDataReporter {
    public static final String KEY_AD_ID = "ad_id";
    public static final int INITIAL_CAPACITY = 1;
    public static final String CLICK_SPLASH_AD_EVENT = "click_splash_ad";
    public static final String SKIP_SPLASH_AD_EVENT = "skip_splash_ad";
    public static final String PANGOLIN_LAUNCH_TIME_EVENT = "pangolion_launch_time";
    public static final String SHOW_SPLASH_AD_EVENT = "show_splash_ad";
    public static final String KEY_TYPE = "type";

    /**
     * 上报广告展示
     *
     * @param adId 广告id
     */
    static void reportShow(String adId) {
        PageReporter.reportMapEvent(SHOW_SPLASH_AD_EVENT, buildAdParams(adId));
    }

    /**
     * 上报穿山甲广告展示事件
     */
    public static void reportPangolinShow() {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY);
        params.put(KEY_TYPE, "pangolin");
        // The raw Map cast hands the String map to reportMapEvent, with an empty ReportChannel
        // array as the channel argument.
        PageReporter.reportMapEvent(SHOW_SPLASH_AD_EVENT, (Map) params, new ReportChannel[0]);
    }

    /**
     * 上报广告点击
     *
     * @param adId 广告id
     */
    static void reportClick(String adId) {
        PageReporter.reportMapEvent(CLICK_SPLASH_AD_EVENT, buildAdParams(adId));
    }

    /**
     * 上报穿山甲广告点击事件
     */
    public static void reportPangolinClick() {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY);
        params.put(KEY_TYPE, "pangolin");
        PageReporter.reportMapEvent(CLICK_SPLASH_AD_EVENT, (Map) params, new ReportChannel[0]);
    }

    /**
     * 上报广告“跳过”事件
     * @param adId 广告id
     */
    static void reportSkip(String adId) {
        PageReporter.reportMapEvent(SKIP_SPLASH_AD_EVENT, buildAdParams(adId));
    }

    /**
     * 上报穿山甲广告“跳过”事件
     */
    public static void reportPangolinSkip() {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY);
        params.put(KEY_TYPE, "pangolin");
        PageReporter.reportMapEvent(SKIP_SPLASH_AD_EVENT, (Map) params, new ReportChannel[0]);
    }

    /**
     * 上报穿山甲广告加载时间
     *
     * @param costTime 加载花费时间
     * @param success 穿山甲是否加载成功
     */
    public static void reportPangolinLaunchTime(long costTime, int success) {
        // Both values are sent as strings, e.g. costTime 350 and success 1 become load_time "350"
        // and load_success "1".
        Map<String, String> params = new HashMap<>(2);
        params.put("load_time", String.valueOf(costTime));
        params.put("load_success", String.valueOf(success));
        PageReporter.reportMapEvent(PANGOLIN_LAUNCH_TIME_EVENT, (Map) params, new ReportChannel[0]);
    }

    /**
     * Two entries go into a map sized for one; HashMap grows as needed. Shared by reportShow,
     * reportClick and reportSkip.
     */
    private static Map<String, String> buildAdParams(String adId) {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY);
        params.put(KEY_AD_ID, adId);
        params.put(KEY_TYPE, "toutiao");
        return params;
    }
}
