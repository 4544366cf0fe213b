/*
 * Keeps a process-wide singleton that, at most once an hour, asks the host's SplashWorkOperation
 * for real-time device parameters. It stores their string form and a device id in
 * SplashAdRepertory. The hour timer lives only in memory, so each new process saves on its first
 * call.
 */
package com.ss.android.ad.splash.realtime;

import android.text.TextUtils;

import com.ss.android.ad.splash.core.GlobalInfo;
import com.ss.android.ad.splash.core.SplashAdRepertory;
import com.ss.android.ad.splash.utils.StringUtils;

/**
 * 客户端一些必要的实时参数的保存
 */
public class RealTimeNecessaryParamsManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RealTimeNecessaryParamsManager sInstance;
    /**
     * Zero makes the first call always pass the hourly check.
     */
    private long mLastSaveTime = 0;//上一次保存时间时间点

    public static RealTimeNecessaryParamsManager getInstance() {
        if (sInstance == null) {
            synchronized (RealTimeNecessaryParamsManager.class) {
                if (sInstance == null) {
                    sInstance = new RealTimeNecessaryParamsManager();
                }
            }
        }
        return sInstance;
    }

    private RealTimeNecessaryParamsManager() {

    }


    /**
     * 保存实时请求广告时需要的一些必要的参数。
     */
    public void saveRTNecessaryDeviceParams() {
        //大于1小时写一次
        if (!isNeedSaveParams()) {
            return;
        }

        if (null == GlobalInfo.getSplashWorkOperation()) {
            return;
        }

        //获取实时设备参数
        RealTimeDeviceParams params = GlobalInfo.getSplashWorkOperation()
                .getRealTimeNecessaryDeviceParams();

        if (null != params) {
            // The timer is reset only when params arrive, so a null result is retried on the next
            // call.
            mLastSaveTime = System.currentTimeMillis();

            //保存到repertory
            SplashAdRepertory.getInstance().saveSplashAdRTNecessaryDeviceParams(params.toString());

            //保存device id
            saveDeviceId(params.getDeviceId());
        }
    }

    /**
     * A non-empty device id from the common params overrides the argument; if both are empty,
     * nothing is saved.
     */
    public static void saveDeviceId(String deviceId) {
        String feature_device = "";
        if (GlobalInfo.getCommonParams() != null) {
            feature_device = GlobalInfo.getCommonParams().getDeviceId();
        }

        if (!TextUtils.isEmpty(feature_device)) {
            deviceId = feature_device;
        }

        if(!StringUtils.isEmpty(deviceId)){
            SplashAdRepertory.getInstance().saveDeviceId(deviceId).apply();
        }
    }


    /**
     * 是否需要保存此次实时参数，保存间隔大于1小时
     *
     * @return 是否需要保存Splash广告的部分实时需求参数
     */
    private boolean isNeedSaveParams() {
        // 60 * 60 * 1000 = 3,600,000 ms; exactly one hour since the last save still returns false.
        return System.currentTimeMillis() - mLastSaveTime > 60 * 60 * 1000;
    }
}
