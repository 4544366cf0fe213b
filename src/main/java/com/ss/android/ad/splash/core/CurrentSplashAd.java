/*
 * Keeps the splash ad currently being shown in a lazily created singleton, along with the time it
 * was stored. setCurrentSplashAd records both values; getCurrentSplashAd returns the ad only while
 * that time is within 10 seconds and otherwise drops it; clearCache resets both values.
 */
package com.ss.android.ad.splash.core;

import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.model.SplashAd;

/**
 * 维护当前展示的开屏广告
 */
public class CurrentSplashAd {

    /**
     * 当前正在展示的开屏广告
     */
    private volatile SplashAd mCurrentSplashAd;

    private long mTimeStamp;

    private volatile static CurrentSplashAd sInstance = null;

    private CurrentSplashAd() {
    }

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static CurrentSplashAd getInstance() {
        if (sInstance == null) { // Double-Check
            synchronized (CurrentSplashAd.class) {
                if (sInstance == null) {
                    sInstance = new CurrentSplashAd();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取当前正在展示的开屏广告。
     *
     * 此处需要进行时间戳的校验，距最后一次记录不超过10秒时才会返回，否则清除缓存
     */
    @Nullable
    /* package */SplashAd getCurrentSplashAd() {
        // Example: an ad set at time t is returned at t+9000 ms and cleared at t+10001 ms.
        // Math.abs also accepts a clock that has moved back by up to 10 seconds.
        if (Math.abs(System.currentTimeMillis() - mTimeStamp) <= 10000L) {
            return mCurrentSplashAd;
        }
        mCurrentSplashAd = null;
        return null;
    }

    /**
     * 清除当前正在展示的开屏广告数据
     */
    /* package */void clearCache() {
        mCurrentSplashAd = null;
        // Resetting the time to zero makes later reads fail the 10 second check and return null.
        mTimeStamp = 0;
    }

    /**
     * 对当前开屏广告进行缓存
     *
     * @param splashAd 开屏广告，需要进行缓存
     */
    /* package */void setCurrentSplashAd(SplashAd splashAd) {
        this.mCurrentSplashAd = splashAd;
        this.mTimeStamp = System.currentTimeMillis();
    }
}
