// Stand-in for the splash ad SDK's SplashAdManagerImpl (outside SDK, not served). The ad service
// is not rebuilt: settings are stored, but no splash ad is ever filled, so hasSplashAdNow is
// false and the native gives no ad view.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdImageWindowChangeListener;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdLocalCallback;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashAdUIConfigure;
import com.ss.android.ad.splash.SplashNetWork;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.origin.ISplashAdModel;
import com.ss.android.ad.splash.origin.ISplashAdOriginViewInteraction;
import com.ss.android.ad.splash.origin.OriginSplashOperation;
import com.ss.android.ad.splash.origin.SplashAdOriginViewInteractionImpl;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAdManagerImpl implements SplashAdManager, SplashAdLifecycleHandler, SplashAdUIConfigure {
    private static final SplashAdManagerImpl INSTANCE = new SplashAdManagerImpl();

    private long mCacheExpireTime;
    private String mLocalCachePath;
    private boolean mTestMode;

    public static SplashAdManagerImpl getInstance() {
        return INSTANCE;
    }

    private final SplashAdNative mNative = new SplashAdNative() {
        private SplashAdActionListener mListener;
        private final ISplashAdOriginViewInteraction mInteraction = new SplashAdOriginViewInteractionImpl();

        @Override
        public SplashAdNative setActionListener(SplashAdActionListener listener) {
            mListener = listener;
            mInteraction.setSplashAdListener(listener);
            return this;
        }

        @Override
        public ViewGroup getSplashAdView(Context context) {
            return null;
        }

        @Override
        public ISplashAdOriginViewInteraction getOriginViewInteraction() {
            return mInteraction;
        }

        @Override
        public void shakeToSkipAd() {
            if (mListener != null) {
                mListener.onSplashAdEnd(null);
            }
        }
    };

    @Override public SplashAdManager setEventListener(SplashAdEventListener l) { GlobalInfo.setEventListener(l); return this; }
    @Override public SplashAdManager setUseNewSplashView(boolean b) { return this; }
    @Override public SplashAdManager setSplashAdCacheExpireTime(long millis) { mCacheExpireTime = millis; return this; }
    @Override public SplashAdManager setResourceLoader(SplashAdResourceLoader l) { GlobalInfo.setResourceLoader(l); return this; }
    @Override public SplashAdManager setLoggerLevel(int level) { return this; }
    @Override public SplashAdManager setNetWork(SplashNetWork netWork) { GlobalInfo.setNetWork(netWork); return this; }
    @Override public SplashAdManager setRequestStockAPIDelayMillis(long millis) { return this; }
    @Override public SplashAdManager setRequestPreloadAPIDelayMillis(long millis) { return this; }
    @Override public SplashAdManager setSupportVideoEngine(boolean b) { return this; }
    @Override public SplashAdNative getSplashAdNative() { return mNative; }
    @Override public boolean hasSplashAdNow() { return CurrentSplashAd.getInstance().getCurrentSplashAd() != null; }
    @Override public ISplashAdModel getCurrentSplashAd() { return CurrentSplashAd.getInstance().getCurrentSplashAd(); }
    @Override public SplashAdManager setSupportFirstRefresh(boolean b) { return this; }
    @Override public SplashAdManager isSupportAdViewOnPreDrawTimeOut(boolean b) { return this; }
    @Override public boolean isAdShowTimeInValidate(long adId) { return true; }
    @Override public SplashAdManager setReportAppStartStatus(int status) { GlobalInfo.setAppStartReportStatus(status); return this; }
    @Override public SplashAdManager isSupportSdkMonitor(boolean enable) { return this; }
    @Override public SplashAdManager setTpvAppLogExtras(Map<String, String> extras) { GlobalInfo.setTpvAppLogExtras(extras); return this; }
    @Override public SplashAdManager isSupportAppLogV3(boolean enable) { return this; }
    @Override public boolean callBack(long id) { return false; }
    @Override public SplashAdManager setCommonParams(CommonParams p) { GlobalInfo.setCommonParams(p); return this; }
    @Override public SplashAdManager setResourceLoader(SplashAdResourceLoader l, SplashAdImageWindowChangeListener w) {
        GlobalInfo.setResourceLoader(l);
        GlobalInfo.setSplashAdImageWindowChangeListener(w);
        return this;
    }
    @Override public SplashAdManager setOriginSplashOperation(OriginSplashOperation op) { return this; }
    @Override public SplashAdManager setIsSupportOriginShowAckSend(boolean b) { return this; }
    @Override public SplashAdManager setSplashAdLocalCallback(SplashAdLocalCallback c) { return this; }
    @Override public SplashAdManager setUdpSwitchAddrList(JSONArray a, Boolean isTest) { return this; }
    @Override public SplashAdManager setSplashAdLocalCachePath(String path, boolean realTime) { mLocalCachePath = path; return this; }
    @Override public SplashAdManager setTestMode(boolean testMode) { mTestMode = testMode; return this; }
    @Override public List<SplashAd> getSplashPreviewList() { return new ArrayList<>(); }

    @Override public void onAppForeground() { }
    @Override public void onAppBackground() { }
    @Override public void onAppDestroy() { CurrentSplashAd.getInstance().clearCache(); }

    @Override public SplashAdUIConfigure setSplashVideoScaleType(int t) { return this; }
    @Override public SplashAdUIConfigure setSplashImageScaleType(int t) { return this; }
    @Override public SplashAdUIConfigure setLogoDrawableId(int id) { return this; }
    @Override public SplashAdUIConfigure setBottomBannerHeight(int h) { return this; }
    @Override public SplashAdUIConfigure setSplashSkipButtomBottomHeight(int h) { return this; }
    @Override public SplashAdUIConfigure setSplashTheme(int theme) { return this; }
    @Override public SplashAdUIConfigure setSkipButtonDrawableId(int id) { return this; }
    @Override public SplashAdUIConfigure setSkipPositionStyle(int style) { return this; }
    @Override public SplashAdUIConfigure setSkipResourceId(int id) { return this; }
    @Override public SplashAdUIConfigure setOpenAppBarDefaultResourceId(int id) { return this; }
    @Override public SplashAdUIConfigure setWifiLoadedResourceId(boolean isWifi, int id) { return this; }
    @Override public SplashAdUIConfigure setSkipLoadingResourceId(int id) { return this; }
}
