/*
 * Exposes one lazily created singleton through which a host app initializes the ad WebView SDK on
 * first use and then drives ad preloading. Each public preload or cache method first calls
 * checkInit, which asks the registered InitializerFactory for an AdWebViewSDKInitializer and runs
 * it once; that run copies the host's collaborators and parsed JSON settings into the global info
 * holders. Each method then checks that common params with an app context were published,
 * returning early or null if not, and otherwise delegates to AdPreloadManagerV2.
 * setInitializerFactory must therefore be called before any other instance method, or checkInit
 * throws.
 */
package com.ss.android.adwebview;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.bytedance.article.common.jsbridge.b_2;
import com.ss.android.ad.utils.CheckUtils;
import com.ss.android.adwebview.api.AdWebViewDownloadManageCallback;
import com.ss.android.adwebview.api.AdWebViewDownloadSettings;
import com.ss.android.adwebview.api.AdWebViewHopSettings;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.api.AdWebViewAppInfoGetter;
import com.ss.android.adwebview.base.api.AdWebViewCommonParams;
import com.ss.android.adwebview.base.api.AdWebViewDialogFactory;
import com.ss.android.adwebview.base.api.AdWebViewEventLogger;
import com.ss.android.adwebview.base.api.AdWebViewJumpSettings;
import com.ss.android.adwebview.base.api.AdWebViewNetwork;
import com.ss.android.adwebview.base.api.AdWebViewSchemaHandler;
import com.ss.android.adwebview.base.api.AdWebViewSettings;
import com.ss.android.adwebview.base.api.AdWebViewSslErrorSettings;
import com.ss.android.adwebview.preload.AdPreloadManagerV2;
import com.ss.android.adwebview.preload.PreloadShowcase;
import com.ss.android.adwebview.thirdlib.AdWebViewShareGlobalInfo;
import com.ss.android.adwebview.thirdlib.api.AdWebViewQQApi;
import com.ss.android.adwebview.thirdlib.api.AdWebViewWXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主要用于预加载
 */
public class AdWebViewManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private volatile static AdWebViewManager sInstance;
    /**
     * Supplied by the host; checkInit reads it on every public call and throws while it is null.
     */
    private InitializerFactory mInitializerFactory;
    /**
     * Set only after initializer.init() returns, so an init that throws leaves it false and the
     * next call tries initialization again.
     */
    private boolean mIsInited;

    public static AdWebViewManager getInstance() {
        // The first unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (AdWebViewManager.class) {
                if (sInstance == null) {
                    sInstance = new AdWebViewManager();
                }
            }
        }
        return sInstance;
    }

    private AdWebViewManager() {

    }

    /**
     * Must run before any preload or cache method; the factory itself is only invoked later, on
     * the first checkInit.
     */
    public void setInitializerFactory(InitializerFactory initializerFactory) {
        mInitializerFactory = initializerFactory;
    }

    // 开始预加载
    public void preloadData(long adId, @Nullable String type) {
        checkInit();
        if (!checkContext()) {
            return;
        }
        // A null type is passed through unchanged; the one-argument overload relies on this.
        AdPreloadManagerV2.getInstance().loadData(adId, type);
    }

    /**
     * Calls checkInit first, so initialization runs before the context is checked.
     */
    public void preloadData(long adId) {
        checkInit();
        if (!checkContext()) {
            return;
        }
        // Re-enters the two-argument overload, so checkInit and checkContext run a second time
        // before delegating with a null type.
        preloadData(adId, null);
    }

    // 清除预加载缓存
    public void clearPreloadCache() {
        checkInit();
        if (!checkContext()) {
            return;
        }
        // Returns silently, clearing nothing, when initialization did not publish an app context.
        AdPreloadManagerV2.getInstance().clearCacheData();
    }

    public void preloadShowcase(long adId, String showCaseId, String adType, String showcaseType, @Nullable AdPreloadManagerV2.Callback callback) {
        checkInit();
        if (!checkContext()) {
            return;
        }
        // The callback may be null; when the context check fails the call returns early and the
        // callback is never handed to the preload manager.
        AdPreloadManagerV2.getInstance().loadShowCaseData(adId, showCaseId, adType, showcaseType, callback);
    }

    /**
     * 获取预加载 showcase 信息
     *
     * @param adId 广告 id
     * @return 预加载 showcase，如果没有预加载信息，返回 null
     */
    public PreloadShowcase getShowcaseByAdId(long adId) {
        checkInit();
        if (!checkContext()) {
            return null;
        }
        // Also returns null, not only when nothing was preloaded, but when no app context is
        // available.
        return AdPreloadManagerV2.getInstance().getShowcaseByAdId(adId);
    }

    public void stopPreloadForId(long adId) {
        checkInit();
        if (!checkContext()) {
            return;
        }
        // Only detaches the callback registered for this ad id in the preload manager.
        AdPreloadManagerV2.getInstance().removeCallBack(adId);
    }

    // 获取缓存图片 uri
    public Uri getCacheImageUri(String url) {
        checkInit();
        checkInit();
        if (!checkContext()) {
            return null;
        }
        // Null is returned either for a missing context or for whatever the preload manager yields
        // for an uncached url.
        return AdPreloadManagerV2.getInstance().getImageUriByUrl(url);
    }

    /**
     * Package-private gate run at the start of every public instance method: creates and runs the
     * initializer at most once successfully, and throws IllegalStateException when no factory is
     * set or the factory returns null.
     */
    void checkInit() {
        if (!mIsInited && mInitializerFactory != null) {
            AdWebViewSDKInitializer initializer = mInitializerFactory.createInitializer();
            if (initializer == null) {
                throw new IllegalStateException("AdWebViewSDKInitializer can not be null.");
            }
            initializer.init();
            mIsInited = true;
        } else if (mInitializerFactory == null) {
            throw new IllegalStateException("InitializerFactory has not been initialized.");
        }
    }

    private boolean checkContext() {
        // Reads the common params that AdWebViewSDKInitializer.init publishes; a null params
        // object or a null appContext in it both count as unavailable.
        return AdWebViewBaseGlobalInfo.getCommonParams() != null && AdWebViewBaseGlobalInfo.getCommonParams().appContext != null;
    }


    // 以下为接入方使用接口
    public static class AdWebViewSDKInitializer {
        /**
         * Collects the host's collaborators and raw settings, then on init() publishes them to
         * AdWebViewBaseGlobalInfo, AdWebViewShareGlobalInfo and AdWebViewGlobalInfo.
         */
        private AdWebViewCommonParams mCommonParams;
        private AdWebViewAppInfoGetter mAppInfoGetter;
        private AdWebViewDialogFactory mDialogFactory;
        private AdWebViewEventLogger mEventListener;
        private AdWebViewDownloadManageCallback mDownloadManageCallback;
        private AdWebViewSchemaHandler mSchemaHandler;
        private JSONObject mSettingsJson;
        private AdWebViewQQApi mQQApiFactory;
        private AdWebViewWXAPIFactory mWXAPIFactory;
        private AdWebViewNetwork mWebViewNetWork;

        /**
         * The four collaborators checked here are mandatory; settingsJson is not checked, and a
         * null settingsJson makes initSettings publish no settings objects at all.
         */
        public AdWebViewSDKInitializer(AdWebViewCommonParams commonParams, AdWebViewAppInfoGetter appInfoGetter,
                                       AdWebViewEventLogger eventListener, AdWebViewSchemaHandler schemaHandler,
                                       JSONObject settingsJson) {
            CheckUtils.checkInitParam(commonParams, appInfoGetter, eventListener, schemaHandler);
            this.mCommonParams = commonParams;
            this.mAppInfoGetter = appInfoGetter;
            this.mEventListener = eventListener;
            this.mSchemaHandler = schemaHandler;
            this.mSettingsJson = settingsJson;
        }

        /**
         * Optional setters return this for chaining; any left unset is still published as null by
         * init().
         */
        public AdWebViewSDKInitializer setAlertDialogFactory(AdWebViewDialogFactory factory) {
            mDialogFactory = factory;
            return this;
        }

        public AdWebViewSDKInitializer setWXAPIFactory(AdWebViewWXAPIFactory factory) {
            mWXAPIFactory = factory;
            return this;
        }

        public AdWebViewSDKInitializer setQQApi(AdWebViewQQApi api) {
            mQQApiFactory = api;
            return this;
        }

        public AdWebViewSDKInitializer setDownloadManageCallback(AdWebViewDownloadManageCallback callback) {
            mDownloadManageCallback = callback;
            return this;
        }

        public AdWebViewSDKInitializer setNetwork(AdWebViewNetwork webViewNetWork) {
            mWebViewNetWork = webViewNetWork;
            return this;
        }

        /**
         * Settings go first, then each collaborator is pushed to its global holder; the common
         * params set here are what checkContext later requires.
         */
        void init() {
            initSettings();
            AdWebViewBaseGlobalInfo.setEventListener(mEventListener);
            AdWebViewBaseGlobalInfo.setAlertDialogFactory(mDialogFactory);
            AdWebViewBaseGlobalInfo.setMutableParamsGetter(mAppInfoGetter);
            AdWebViewBaseGlobalInfo.setCommonParams(mCommonParams);
            AdWebViewBaseGlobalInfo.setSchemaHandler(mSchemaHandler);
            AdWebViewBaseGlobalInfo.setNetwork(mWebViewNetWork);
            AdWebViewShareGlobalInfo.setWXAPIFactory(mWXAPIFactory);
            AdWebViewShareGlobalInfo.setQQApi(mQQApiFactory);
            AdWebViewGlobalInfo.setDownloadManageCallback(mDownloadManageCallback);
        }

        /**
         * Turns sections of the settings JSON into settings objects; an absent section means no
         * setter is called for it, except that the WebView settings are always published when the
         * JSON itself is present.
         */
        private void initSettings() {
            if (mSettingsJson != null) {
                final JSONObject jumpSettingsObj = mSettingsJson.optJSONObject("jump_settings");
                if (jumpSettingsObj != null) {
                    // The anonymous settings read jumpSettingsObj on every call rather than
                    // copying values, so later changes to that JSONObject show up in later reads.
                    AdWebViewBaseGlobalInfo.setJumpSettings(new AdWebViewJumpSettings() {
                        @Override
                        public long getAdClickJumpAllowedInterval() {
                            // Defaults to 1000 when the key is missing or not a number.
                            return jumpSettingsObj.optLong("click_jump_interval", 1000L);
                        }

                        @Override
                        public boolean getIsInterceptUrlEnabled() {
                            // Missing key gives 0, so interception is off by default; any positive
                            // value turns it on.
                            return jumpSettingsObj.optInt("intercept_url_enabled") > 0;
                        }

                        @Override
                        public boolean getIsEnableControlAdLandingPageClickJump() {
                            // Defaults to 1, so click-jump control is on unless the setting is 0
                            // or negative; the auto-jump flag below behaves the same way.
                            return jumpSettingsObj.optInt("click_jump_control_enabled", 1) > 0;
                        }

                        @Override
                        public boolean getIsEnableControlAdLandingPageAutoJump() {
                            return jumpSettingsObj.optInt("auto_jump_control_enabled", 1) > 0;
                        }

                        @Override
                        public String getAdClickJumpInterceptTips() {
                            return jumpSettingsObj.optString("click_jump_intercept_tips", "不支持此类跳转");
                        }

                        @Override
                        public List<String> getAdAutoJumpAllowedSchemeList() {
                            List<String> schemeList = null;
                            // Returns null, not an empty list, when the key is absent; a fresh
                            // list is built on every call.
                            JSONArray array = jumpSettingsObj.optJSONArray("auto_jump_allow_list");
                            if (array != null) {
                                int size = array.length();
                                schemeList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    schemeList.add(array.optString(i));
                                }
                                // The two fixed schemes are appended only when the array exists,
                                // so ["a"] yields three entries while a missing key still yields
                                // null.
                                schemeList.add("weixin://wap/pay");
                                schemeList.add("alipays://platformapi/startApp");
                            }
                            return schemeList;
                        }

                        @Override
                        public List<String> getAdClickJumpInterceptSchemeList() {
                            List<String> schemeList = null;
                            // Same conversion as above without extra entries: a missing key gives
                            // null, an empty array an empty list, and non-string items become
                            // their string form.
                            JSONArray array = jumpSettingsObj.optJSONArray("click_jump_intercept_list");
                            if (array != null) {
                                int size = array.length();
                                schemeList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    schemeList.add(array.optString(i));
                                }
                            }
                            return schemeList;
                        }

                        @Override
                        public List<String> getInterceptUrlList() {
                            List<String> urlList = null;
                            // Read on every call like the other lists; null means the key was
                            // missing, which callers must tell apart from an empty list.
                            JSONArray array = jumpSettingsObj.optJSONArray("intercept_url_list");
                            if (array != null) {
                                int size = array.length();
                                urlList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    urlList.add(array.optString(i));
                                }
                            }
                            return urlList;
                        }
                    });
                }

                // Published only when the ssl_error_settings section is present; values are again
                // read from the JSON on every call.
                final JSONObject sslSettingsObj = mSettingsJson.optJSONObject("ssl_error_settings");
                if (sslSettingsObj != null) {
                    AdWebViewBaseGlobalInfo.setSslErrorSettings(new AdWebViewSslErrorSettings() {
                        @Override
                        public int getIgnoreType() {
                            // Missing key gives 0; the meaning of each number is decided by
                            // whoever reads the ignore type.
                            return sslSettingsObj.optInt("ssl_error_handle_type");
                        }

                        @Override
                        public List<String> getInternalHosts() {
                            List<String> urlList = null;
                            // Returns null when the hosts array is missing, otherwise a new list
                            // on every call.
                            JSONArray array = sslSettingsObj.optJSONArray("ssl_error_internal_hosts");
                            if (array != null) {
                                int size = array.length();
                                urlList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    urlList.add(array.optString(i));
                                }
                            }
                            return urlList;
                        }
                    });
                }
                // Unlike the sections above, this list is built once here and the same instance is
                // returned by every getSafeDomainHostList call.
                List<String> jsSafeDomainList = null;
                JSONArray array = mSettingsJson.optJSONArray("jsbridge_safe_domain_list");
                if (array != null) {
                    int size = array.length();
                    jsSafeDomainList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        jsSafeDomainList.add(array.optString(i));
                    }
                }
                // optString gives an empty string when the key is absent, so getAdWebJsUrl never
                // returns null from here.
                final String adTrackLogJs = mSettingsJson.optString("ad_track_log_js");
                // Captured once; a missing key gives 0, so preloading stays disabled unless the
                // setting is positive.
                final int isEnablePreload  = mSettingsJson.optInt("is_enable_preload");
                final List<String> finalJsSafeDomainList = jsSafeDomainList;
                AdWebViewBaseGlobalInfo.setWebViewSettings(new AdWebViewSettings() {
                    @Override
                    public String getAdWebJsUrl() {
                        return adTrackLogJs;
                    }

                    @Override
                    public List<String> getSafeDomainHostList() {
                        return finalJsSafeDomainList;
                    }

                    @Override
                    public boolean isEnablePreload() {
                        return isEnablePreload > 0;
                    }
                });

                final JSONObject downloadSettings = mSettingsJson.optJSONObject("download_settings");
                if (downloadSettings != null) {
                    AdWebViewGlobalInfo.setDownloadSettings(new AdWebViewDownloadSettings() {
                        @Override
                        public boolean isLandingPageProgressBarVisible() {
                            // Only exactly 1 counts as visible: 2 gives false here, whereas the
                            // jump flags above treat any positive value as true.
                            return downloadSettings.optInt("landing_page_download_bar_visible") == 1;
                        }
                    });
                }

                final JSONObject hopSettings = mSettingsJson.optJSONObject("hop_settings");
                if (hopSettings != null) {
                    // All hop values are read once when init runs, so later edits to hopSettings
                    // do not change the published settings.
                    final boolean isEnableAdLandingPageHopIntercept = hopSettings.optInt("tt_ad_landing_page_hop_intercept_enabled", 0) == 1;
                    final boolean shouldEnableEmergencyWhiteList = hopSettings.optInt("tt_should_enable_emergency_white_list", 0) == 1;
                    // Both white lists stay null when their keys are missing and are handed out as
                    // the live JSONArray objects, not copies.
                    final JSONArray adHopInterceptWhiteListForEmergency = hopSettings.optJSONArray("tt_ad_hop_intercept_white_list_for_emergency");
                    final String emergencyInterceptPageUrl = hopSettings.optString("tt_emergency_intercept_page_url");
                    final JSONArray adHopInterceptWhiteListForNormal = hopSettings.optJSONArray("tt_ad_hop_intercept_white_list_for_normal");
                    // Defaults are 500 for the response timeout and 1000 for the loading page
                    // duration, used when the keys are missing or not numbers.
                    final long serverResponseTimeout = hopSettings.optLong("tt_server_response_timeout", 500);
                    final long loadingPageMaxDuration = hopSettings.optLong("tt_loading_page_max_duration", 1000);

                    AdWebViewGlobalInfo.setHopSettings(new AdWebViewHopSettings() {
                        @Override
                        public boolean isEnableAdLandingPageHopIntercept() {
                            return isEnableAdLandingPageHopIntercept;
                        }

                        @Override
                        public boolean shouldEnableEmergencyWhiteList() {
                            return shouldEnableEmergencyWhiteList;
                        }

                        @Override
                        public JSONArray getAdHopInterceptWhiteListForEmergency() {
                            return adHopInterceptWhiteListForEmergency;
                        }

                        @Override
                        public String getEmergencyInterceptPageUrl() {
                            return emergencyInterceptPageUrl;
                        }

                        @Override
                        public JSONArray getAdHopInterceptWhiteListForNormal() {
                            return adHopInterceptWhiteListForNormal;
                        }

                        @Override
                        public long getServerResponseTimeout() {
                            return serverResponseTimeout;
                        }

                        @Override
                        public long getLoadingPageMaxDuration() {
                            return loadingPageMaxDuration;
                        }
                    });
                }
            }
        }
    }

    // 以下为接入方使用接口
    public interface InitializerFactory {
        /**
         * Called by checkInit until one initialization succeeds; returning null makes checkInit
         * throw IllegalStateException.
         */
        AdWebViewSDKInitializer createInitializer();
    }

    /**
     * Static and independent of the singleton's init state; a null list is replaced by a new empty
     * one so there is always a list to add to.
     */
    public static void initJsbridgeIndex(List<String> whiteList, b_2.b_3 receiver, Executor executor) {
        if(whiteList == null){
            whiteList = new ArrayList<>();
        }
        // Adds to the caller's own list when one is given, so the caller sees the extra
        // "adwebview" entry, and repeated calls with the same list append it again.
        whiteList.add("adwebview");
        b_2.a(whiteList, receiver, executor);
    }

}
