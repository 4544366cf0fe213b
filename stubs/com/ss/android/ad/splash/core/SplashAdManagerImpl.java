// Stand-in for the splash ad SDK's SplashAdManagerImpl (outside SDK, not served). Settings are
// stored; once the app hands over its SplashNetWork, the splash request goes through the app's
// loadAdMessage (the app's loader asks its ad host and parses the answer to JSON), the first
// entry of data.splash becomes the held SplashAd once its image (image_info.url_list) is fetched
// through the app's downloadFile into the local cache path, and the native shows it as a view
// whose picture the app's resource loader sets.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;

import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.DownloadExtras;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdImageLoadedCallBack;
import com.ss.android.ad.splash.SplashAdImageWindowChangeListener;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdLocalCallback;
import com.ss.android.ad.splash.SplashAdExtraInfo;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdResponse;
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
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdManagerImpl implements SplashAdManager, SplashAdLifecycleHandler, SplashAdUIConfigure {
    private static final SplashAdManagerImpl INSTANCE = new SplashAdManagerImpl();

    private long mCacheExpireTime;
    private volatile String mLocalCachePath;
    private boolean mTestMode;
    private volatile SplashNetWork mNetWork;
    private volatile SplashAd mLoadedAd;
    private final AtomicBoolean mRequesting = new AtomicBoolean();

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
            final SplashAd ad = mLoadedAd;
            if (ad == null) {
                return null;
            }
            mLoadedAd = null;
            CurrentSplashAd.getInstance().setCurrentSplashAd(ad);
            final FrameLayout view = new FrameLayout(context);
            view.setTag(ad);
            SplashAdResourceLoader loader = GlobalInfo.getResourceLoader();
            if (ad.getImagePath() != null && loader != null) {
                ImageView image = new ImageView(context);
                view.addView(image, new FrameLayout.LayoutParams(-1, -1));
                loader.setSplashAdImageDrawable(image, ad.getImagePath(), ad.getImageType(), new SplashAdImageLoadedCallBack() {
                    @Override
                    public void error() {
                        if (mListener != null) {
                            mListener.onSplashAdEnd(view);
                        }
                    }

                    @Override
                    public void gifPlayEnd() {
                    }
                });
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSplashAdClick(v, ad.generateSplashAdInfoWithWebUrl(
                                new SplashAdExtraInfo.Builder().setAdWebUrl(ad.getWebUrl()).build()));
                    }
                }
            });
            GlobalInfo.onEvent(ad.getId(), "splash_ad", "show", null);
            return view;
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
    @Override public SplashAdManager setNetWork(SplashNetWork netWork) {
        GlobalInfo.setNetWork(netWork);
        mNetWork = netWork;
        requestSplashAd();
        return this;
    }
    @Override public SplashAdManager setRequestStockAPIDelayMillis(long millis) { return this; }
    @Override public SplashAdManager setRequestPreloadAPIDelayMillis(long millis) { return this; }
    @Override public SplashAdManager setSupportVideoEngine(boolean b) { return this; }
    @Override public SplashAdNative getSplashAdNative() { return mNative; }
    @Override public boolean hasSplashAdNow() { return mLoadedAd != null || CurrentSplashAd.getInstance().getCurrentSplashAd() != null; }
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

    @Override public void onAppForeground() {
        if (mLoadedAd == null) {
            requestSplashAd();
        }
    }

    /** Asks the app's SplashNetWork for the splash list on a worker thread and keeps the first ad. */
    private void requestSplashAd() {
        final SplashNetWork netWork = mNetWork;
        final CommonParams params = GlobalInfo.getCommonParams();
        if (netWork == null || !mRequesting.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load(netWork, params);
                } finally {
                    mRequesting.set(false);
                }
            }
        }, "splash_request").start();
    }

    private void load(SplashNetWork netWork, CommonParams params) {
        String did = params == null ? "" : params.getDeviceId();
        SplashAdResponse response = netWork.loadAdMessage("/api/ad/splash/v15/?device_id=" + did, null);
        if (response == null || !response.isSuccess() || response.getData() == null) {
            return;
        }
        JSONObject data = response.getData().optJSONObject("data");
        JSONArray splash = data == null ? null : data.optJSONArray("splash");
        JSONObject item = splash == null ? null : splash.optJSONObject(0);
        if (item == null || item.optLong("id") == 0) {
            return;
        }
        SplashAd ad = new SplashAd(item.optLong("id"), item.optString("log_extra"), item.optInt("splash_type"));
        ad.setUrls(item.optString("web_url", null), item.optString("open_url", null), item.optString("app_open_url", null));
        JSONObject image = item.optJSONObject("image_info");
        JSONArray urls = image == null ? null : image.optJSONArray("url_list");
        String url = urls == null || urls.optJSONObject(0) == null ? null : urls.optJSONObject(0).optString("url", null);
        if (url != null) {
            // The app names its cache path just after handing over its network; until then the
            // context's cache folder holds the image.
            String dir = mLocalCachePath != null ? mLocalCachePath : GlobalInfo.getContext().getCacheDir().getPath();
            File file = new File(dir, String.valueOf(ad.getId()));
            file.getParentFile().mkdirs();
            if (!netWork.downloadFile(url, file.getPath(), new DownloadExtras(ad.getId(), ad.getLogExtra(), 1, null))) {
                return;
            }
            ad.setImage(file.getPath(), image.optInt("image_type"));
        }
        mLoadedAd = ad;
    }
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
