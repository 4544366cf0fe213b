/*
 * Callback interface through which the splash module reports to its host: a pre-draw hook with the
 * ad id and log extra, the end of the ad, and a click with the ad's info.
 */
package com.ss.android.ad.splash;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface SplashAdActionListener {

    /**
     * 闪屏广告trigger到onResume，此时，闪屏广告的图片已经紧随window动画的加载到了屏幕上了，对于系统window动画
     * 此时展示的view其实是系统截取的碎片view, 这个时候就可以执行上屏的逻辑了。
     *
     * @param id 回传的广告id
     * @param log_extra 回传的该条广告的log_extra
     */

    void onSplashViewPreDraw(long id, String log_extra);

    /**
     * The view may be null, so implementations need to check it before using it.
     */
    void onSplashAdEnd(@Nullable View view);

    void onSplashAdClick(@Nullable View view, @NonNull SplashAdInfo adInfo);

}
