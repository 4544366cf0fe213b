/*
 * Sets up and wraps the splash ad SDK for the app. initSplashAd waits until a device ID is
 * available, then builds the common request parameters, hooks event, resource and network handlers
 * into the SDK manager, and configures its cache and UI. A network loader is created on a
 * background thread while the calling thread configures the SDK, and a one-shot latch makes the
 * caller wait for it before the loader is handed to the manager. Device, install and IMEI
 * identifiers are cached in fields and mirrored to persistent preferences. The lifecycle and query
 * methods use the context stored by initSplashAd, so they need it to have run first.
 */
package com.garreza.plus.splash;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.garreza.plus.libadvertisement.R;
import com.garreza.sweet.common.config.AppConfig;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.GlobalSwitchSettingsEntity;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdFactory;
import com.ss.android.ad.splash.SplashAdInitServiceBuilder;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.core.SplashAdManagerImpl;
import com.ss.android.ad.splash.event.SplashAdV3EventModel;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SplashAdHelper {
    private static final String TAG = "SplashAdHelper";
    private static final String PRIMARY_BASE_URL = "https://ads.example";
    private static final String i18n_BASE_URL = "https://ads-intl.example";
    private static final boolean DEBUG = false;
    /**
     * Resolved once, when the class loads, and sent as the app name in the common parameters.
     */
    public static final String APP_NAME = AppConfig.getOverseasAppTag();
    static final String UMENG_CATEGORY = "umeng";
    /**
     * Preference keys for the persisted identifiers, read and written through getValue and
     * saveValue.
     */
    private String KEY_DEVICE_ID = "key_device_id";
    private String KEY_INSTALL_ID = "key_install_id";
    private String deviceImeiKey = "key_device_imei";

    /**
     * In-memory copies of the identifiers; null or empty means not loaded yet, so the getters fall
     * back to preferences and AppContextHolder.
     */
    private String deviceId;
    private String installId;
    private String deviceImei;

    private SplashNetworkLoader splashNetwork;

    /**
     * Held in a field so the anonymous listener can unregister itself, and so repeated calls while
     * the ID is missing register only one listener.
     */
    private EventListener deviceIdChangeListener;

    /**
     * Counted down once, by the background task that creates splashNetwork. It is never reset, so
     * any later await returns at once.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Volatile so that isInitialized, called from another thread, sees the flag set at the end of
     * initSplashAd.
     */
    private volatile boolean initialized;

    /**
     * Application context set by initSplashAd; the lifecycle, native-ad and preference helpers all
     * read it.
     */
    private Context context;

    private SplashAdManager getSplashAdManager(@NonNull Context context) {
        return SplashAdFactory.getSplashAdManager(context);
    }

    private SplashAdLifecycleHandler getSplashAdLifecycleHandler(@NonNull Context context) {
        return SplashAdFactory.getSplashAdLifeCycleHandler(context);
    }

    /**
     * Besides checking, getDeviceId may refresh and persist the stored ID as a side effect.
     */
    boolean canRequest() {
        String deviceId = getDeviceId();
        Logger2.i(TAG, " canRequest -- deviceId : " + deviceId);
        return deviceId != null && !deviceId.equals("");
    }

    void initSplashAd(final Context context) {
        // Stored before the initialized check so that the preference reads in canRequest have a
        // context even on the early-return paths.
        this.context = context.getApplicationContext();

        if (initialized) {
            return;
        }

        // deviceId 有效之后才能发起请求
        if (!canRequest()) {
            // Retries initialization on the next device ID change event; the listener removes
            // itself after that first event whether or not the retry ran.
            if (deviceIdChangeListener == null) {
                deviceIdChangeListener = new EventListener() {
                    @Override
                    public boolean onEvent(SdkEvent event) {
                        if (canRequest()) {
                            initSplashAd(context);
                        }

                        EventCenter.getInstance().removeListener("DeviceIDChangeEvent", deviceIdChangeListener);
                        return false;
                    }
                };
                EventCenter.getInstance().addListener("DeviceIDChangeEvent", deviceIdChangeListener);
            }
            return;
        }

        // 网络加载器在子线程创建，下面通过 initLatch 等待其完成
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                splashNetwork = new SplashNetworkLoader();
                initLatch.countDown();
            }
        }, "splash_init", ExecutorType.HIGH);

        long t1 = SystemClock.uptimeMillis();
        SplashAdInitServiceBuilder initServiceBuilder = new SplashAdInitServiceBuilder.Builder()
                .setCommonParams(buildCommonParams(context))
                .setSplashPreloadShouldFallback(true)
                .build();
        // The SDK is initialized with the common parameters before the manager is fetched and
        // configured.
        SplashAdFactory.init(context, initServiceBuilder);

        SplashAdManager splashAdManager = SplashAdFactory.getSplashAdManager(context);

        GlobalSwitchSettingsEntity globalSwitchSettingsEntity = TtSettings.getInstance().getSettings(GlobalSwitchSettingsEntity.class);
        boolean supportVideoEngine = true;
        splashAdManager.setSupportVideoEngine(supportVideoEngine);

        // Every SDK event goes to AppLog under UMENG_CATEGORY; show and play, click, and skip
        // labels are also sent to SplashDataReporter with the ad ID as a string, while other
        // labels are only logged.
        splashAdManager.setEventListener(new SplashEventListenerAdapter() {
            @Override
            public void onEvent(String tag, String label, long adId, long eventId, JSONObject extraJson) {
                // umeng
                AppLog.onEvent(context, UMENG_CATEGORY, tag, label, adId, eventId, extraJson);
                Map<String, String> reportData = new HashMap<>();
                reportData.put("ad_id", String.valueOf(adId));
                if (label.equals("show") || label.equals("play")) {
                    SplashDataReporter.reportShow(String.valueOf(adId));
                } else if (label.equals("click")) {
                    SplashDataReporter.reportClick(String.valueOf(adId));
                } else if (label.equals("skip")) {
                    SplashDataReporter.reportSkip(String.valueOf(adId));
                }
                Logger2.i(TAG, "onEvent tag = " + tag + " label = " + label);
            }

            @Override
            public void onV3Event(SplashAdV3EventModel splashAdV3EventModel) {
            }
        });
        splashAdManager.setResourceLoader(new SplashResourceLoader(context));
        try {
            // Blocks until the background task has assigned splashNetwork; on interruption the
            // exception is only printed and setup continues.
            initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        splashAdManager.setNetWork(splashNetwork);
        // The cache expiry of 8 * 24 * 3600 * 1000 ms is 691,200,000 ms, which is eight days; the
        // long literal keeps the product out of int range issues.
        splashAdManager
                .setSupportFirstRefresh(false)
                .setSplashAdCacheExpireTime(8 * 24 * 3600 * 1000L)
                .setSplashAdLocalCachePath(getSplashCachePath(), true)
                .isSupportSdkMonitor(false)
                .isSupportAdViewOnPreDrawTimeOut(true)
                .setLoggerLevel(Log.ERROR)
                .setTestMode(DEBUG);  //是否测试环境 （上线时候要关）

        // Supplies the logo, theme and skip-button resources the SDK draws the splash screen with.
        SplashAdFactory.getSplashAdUiConfigure(context)
                .setLogoDrawableId(R.drawable.splash_logo)
                .setSplashTheme(R.style.Theme_Splash)
                .setSkipLoadingResourceId(R.drawable.splash_new_loading)
                .setSkipResourceId(R.string.str_skip_splash)
                .setSkipPositionStyle(0)
                .setBottomBannerHeight(121)
                .setSplashImageScaleType(1)
                .setSplashVideoScaleType(1);

        SplashAdManagerImpl.getInstance().setWifiLoadedResourceId(false, 0);
        Logger2.i(TAG, "ConfigureSplashAdUi total time: " + (SystemClock.uptimeMillis() - t1));
        // Set last, so isInitialized reports true only after all configuration above is done, and
        // later calls return early.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Collects identifiers and version data into the SDK's CommonParams. An IMEI longer than 16
     * characters is cut to its first 16, so a 17-character value keeps characters 0 to 15. Version
     * code and manifest version code both come from getVersionCode.
     */
    private CommonParams buildCommonParams(Context context) {
        CommonParams.Builder cmb = new CommonParams.Builder();
        String imei = getDeviceImei();
        if (imei != null && imei.length() > 16) {
            imei = imei.substring(0, 16);
        }

        String aid = AppIds.AID;
        cmb.aid(aid)
                .UUID(imei)
                .openUdid(DeviceInfo.getOpenUdid(context));
        cmb.appName(APP_NAME)
                .channel(DeviceInfo.getChannel())
                .installId(getInstallId())
                .deviceId(getDeviceId());
        cmb.versionCode(getVersionCode())
                .versionName(DeviceInfo.getVersionName())
                .manifestVersionCode(getVersionCode())
                .updateVersionCode(getUpdateVersionCode());
        CommonParams commonParams = new CommonParams(cmb);
        Logger2.i(TAG, "commonParams = " + commonParams);
        return commonParams;
    }

    /**
     * Removes every dot from the version name, so "2.8.1" becomes "281".
     */
    private String getVersionCode() {
        String versionName = DeviceInfo.getVersionName();
        versionName = versionName.replace(".", "");
        return versionName;
    }

    private String getUpdateVersionCode() {
        return "28204";
    }

    private String getSplashCachePath() {
        return Constants.ROOT_DIR + "/splashCache/";
    }

    boolean hasSplashAd(Context context) {
        return getSplashAdManager(context).hasSplashAdNow();
    }

    /**
     * Uses the stored context, so initSplashAd must have run.
     */
    SplashAdNative getSplashAdNative2() {
        SplashAdManager spm = getSplashAdManager(context);
        return spm.getSplashAdNative();
    }

    void onAppForeground() {
        Logger2.i(TAG, " onAppForeground ");
        getSplashAdLifecycleHandler(context).onAppForeground();
    }

    void onAppBackground() {
        Logger2.i(TAG, " onAppBackground ");
        getSplashAdLifecycleHandler(context).onAppBackground();
    }

    void onAppDestroy() {
        getSplashAdLifecycleHandler(context).onAppDestroy();
    }

    /**
     * The field is used while it is non-empty. Otherwise the stored value is loaded, and if that
     * is empty or differs from AppContextHolder's current ID, the current ID replaces it and is
     * saved. Once the field is set it is not checked again.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getValue(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId) || !deviceId.equals(AppContextHolder.getInstance().getDeviceId())) {
                deviceId = AppContextHolder.getInstance().getDeviceId();
                saveValue(KEY_DEVICE_ID, deviceId);
            }
        }

        return deviceId;
    }

    /**
     * Same pattern as getDeviceId: AppContextHolder's install ID overrides an empty or differing
     * stored value.
     */
    private String getInstallId() {
        if (TextUtils.isEmpty(installId)) {
            installId = getValue(KEY_INSTALL_ID);
            if (TextUtils.isEmpty(installId) || !installId.equals(AppContextHolder.getInstance().getInstallId())) {
                installId = AppContextHolder.getInstance().getInstallId();
                saveValue(KEY_INSTALL_ID, installId);
            }
        }
        return installId;
    }

    /**
     * Unlike the other two IDs, a stored IMEI is not compared with a fresh read; the device is
     * read only when nothing is stored.
     */
    private String getDeviceImei() {
        if (TextUtils.isEmpty(deviceImei)) {
            deviceImei = getValue(deviceImeiKey);
            if (TextUtils.isEmpty(deviceImei)) {
                deviceImei = AppContextHolder.getInstance().readImei(context);
                saveValue(deviceImeiKey, deviceImei);
            }
        }
        return deviceImei;
    }

    /**
     * Missing keys read as the empty string, which the TextUtils.isEmpty checks treat as not
     * loaded.
     */
    private String getValue(String key) {
        return PreferenceStore.getInstance(context).read(key, "");
    }

    private void saveValue(String key, String value) {
        PreferenceStore.getInstance(context).write(key, value);
    }
}
