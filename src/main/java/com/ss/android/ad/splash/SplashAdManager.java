/*
 * Main control surface of the splash SDK, reached through SplashAdFactory.getSplashAdManager. Its
 * setters configure listeners, loaders, networking, request delays and feature switches. Its
 * queries report whether an ad can show now and which ad is showing. Every configuration method
 * returns the manager, so settings can be chained.
 */
package com.ss.android.ad.splash;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.origin.ISplashAdModel;
import com.ss.android.ad.splash.origin.OriginSplashOperation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public interface SplashAdManager {
    /**
     * 设置普通开屏广告的回调事件
     */
    SplashAdManager setEventListener(SplashAdEventListener eventListener);

    SplashAdManager setUseNewSplashView(boolean useNewSplashView);

    /**
     * 更新开屏广告缓存的过期时间
     */
    SplashAdManager setSplashAdCacheExpireTime(long millis);

    /**
     * 设置开屏广告资源加载器
     */
    SplashAdManager setResourceLoader(SplashAdResourceLoader resourceLoader);

    /**
     * 设置日志打印级别
     */
    SplashAdManager setLoggerLevel(int loggerLevel);

    /**
     * 设置网络相关的接口
     */
    SplashAdManager setNetWork(SplashNetWork netWork);

    /**
     * 设置请求stock接口的延迟时间
     */
    SplashAdManager setRequestStockAPIDelayMillis(long millis);

    /**
     * 设置请求preload接口的延迟时间
     */
    SplashAdManager setRequestPreloadAPIDelayMillis(long millis);

    /**
     * 设置开屏视频广告为可播放状态
     *
     * @param isSupportVideoEngine 是否支持播放开屏视频广告
     */
    SplashAdManager setSupportVideoEngine(boolean isSupportVideoEngine);

    /**
     * 获取开屏广告的SplashAdNative
     */
    @NonNull
    SplashAdNative getSplashAdNative();

    /**
     * 判断当前是否有可以展示的开屏广告
     */
    boolean hasSplashAdNow();

    /**
     * 对外提供当前展示的开屏广告model
     */
    ISplashAdModel getCurrentSplashAd();

    SplashAdManager setSupportFirstRefresh(boolean supportFirstRefresh);

    /**
     * Despite the is prefix, this method, isSupportSdkMonitor and isSupportAppLogV3 are setters
     * that return the manager, not booleans.
     */
    SplashAdManager isSupportAdViewOnPreDrawTimeOut(boolean isSupportAdViewOnPreDrawTimeOut);

    /**
     * 根据广告Id判断当前时间是否在有效的广告展示时间内
     */
    boolean isAdShowTimeInValidate(long adId);

    /**
     * 设置App启动状态上报
     */
    SplashAdManager setReportAppStartStatus(int reportAppStartStatus);

    SplashAdManager isSupportSdkMonitor(boolean enable);

    SplashAdManager setTpvAppLogExtras(Map<String, String> tpvAppLogExtras);

    /***
     * 定义是否默认支持 AppLog v3的调用
     */
    SplashAdManager isSupportAppLogV3(boolean enable);

    /**
     * 执行广告展示回调
     */
    boolean callBack(long id);

    /**
     * Common parameters can also be passed at init through
     * SplashAdInitServiceBuilder.Builder.setCommonParams.
     */
    @Deprecated
    SplashAdManager setCommonParams(CommonParams commonParams);

    /**
     * Overload of setResourceLoader that also registers a listener for the ad view's window attach
     * and detach.
     */
    SplashAdManager setResourceLoader(SplashAdResourceLoader splashAdResourceLoader,
            SplashAdImageWindowChangeListener splashAdImageWindowChangeListener);

    /**
     * The same operation type can also be supplied at init through the service builder.
     */
    SplashAdManager setOriginSplashOperation(OriginSplashOperation originSplashOperation);

    /**
     * 是否支持原生开屏广告发送ack
     */
    SplashAdManager setIsSupportOriginShowAckSend(boolean isSupportOriginShowAckSend);

    /**
     * 设置本地开关的回调
     */
    SplashAdManager setSplashAdLocalCallback(SplashAdLocalCallback splashAdLocalCallback);

    /**
     * 设置UDP开关地址列表
     */
    SplashAdManager setUdpSwitchAddrList(JSONArray jsonArray, Boolean isTest);

    /**
     * 文件持久化存储路径
     */
    SplashAdManager setSplashAdLocalCachePath(String path, boolean realTime);

    SplashAdManager setTestMode(boolean testMode);

    /**
     * May return null, so callers must check before iterating.
     */
    @Nullable
    List<SplashAd> getSplashPreviewList();
}
