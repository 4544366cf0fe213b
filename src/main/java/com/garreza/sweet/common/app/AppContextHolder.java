/*
 * Holds process-wide application state as a singleton. `initialize` creates it, and it must run
 * before `getInstance` or any instance method. `init` records launch information in the "data"
 * SharedPreferences: a fresh install, a repeat launch or an upgrade, judged against the version
 * saved by the previous launch. It also starts a worker thread and opens the common, resource,
 * audio and filter databases. `initStorage` then creates the account storage and, outside guest
 * mode, loads every registered module; modules registered after that load at once. Many getters
 * cache a value in a field with a preference fallback, and the bitmap methods share one lazily
 * created cache under the instance lock.
 */
package com.garreza.sweet.common.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.garreza.sweet.common.bitmap.BitmapCache;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.database.AudioDbHelper;
import com.garreza.sweet.common.database.AudioStorage;
import com.garreza.sweet.common.database.FaceModelLevelStorage;
import com.garreza.sweet.common.database.FilterDbHelper;
import com.garreza.sweet.common.database.FilterStorage;
import com.garreza.sweet.common.database.InterEffectStorage;
import com.garreza.sweet.common.database.ResDatabaseHelper;
import com.garreza.sweet.common.event.DeviceIdChangeEvent;
import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.common.filestorage.BigObjectCache;
import com.garreza.sweet.common.filestorage.LogBuffer;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.http.SceneQueue;
import com.garreza.sweet.common.http.SceneSendQueue;
import com.garreza.sweet.common.http.SceneSender;
import com.garreza.sweet.common.storage.AccountStorage;
import com.garreza.sweet.common.storage.CommonDbHelper;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.storage.StorageAvailability;
import com.garreza.sweet.common.storage.SysConfigStorage;
import com.garreza.sweet.common.storage.deviceinfo.DeviceInfoPrefs;
import com.garreza.sweet.common.timing.AppStateFlags;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.g.StateDataSaver;
import com.garreza.sweet.sdk.utils.Logger2;

import hugo.weaving.DebugLog;

import org.junit.Assert;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AppContextHolder {

    static final String TAG = "FuCore";

    /**
     * Set only by `initialize`; null until then, which `isInitialized` reports and `getInstance`
     * rejects.
     */
    static AppContextHolder instance;

    SceneQueue netHelper;
    AccountStorage storageCache;
    Context mContext;
    SharedPreferences prefs;
    /**
     * -1 means not yet known, so `getPlatform` falls back to the "pf" preference; `init` sets it
     * to 0.
     */
    int platform = -1;
    SceneSendQueue tracker;
    CommonDbHelper commonDb;
    SysConfigStorage dbAdapter;
    private boolean allowed = false;

    String language = "CN";
    String location = "CN";
    long startTime = -1;
    String mAppVersion = null;
    String systemVersion = null;
    /**
     * -1 means the "user_state" preference has not yet been read in this process.
     */
    int userState = -1;
    boolean flag = false;

    boolean debugMode = false;
    int flowStep = -1;

    long lastSyncTime = 0;

    private String mDeviceId;
    private String mInstallId;
    private String deviceImei;

    private int status;

    AudioDbHelper audioDbStore;
    AudioStorage audioResCache;

    FilterDbHelper filterDbStore;
    FilterStorage filterResCache;

    private boolean firstLaunch = false;

    private boolean highEndPhone;

    private int loginFlow;

    /**
     * Modules keyed by tag; `registerModule` rejects a duplicate tag through an assertion, so a
     * tag can be reused only after `unregisterModule`.
     */
    Map<String, CoreModule> moduleMap = new HashMap<>();

    private String lastTag = "";

    StateDataSaver eventLogger;
    SceneSender networkMonitor;

    LogBuffer settings;

    /**
     * 0 means not read yet, and `getCurrentVersionCode` then loads it from preferences, where -1
     * means no code was ever saved.
     */
    private int currentVersionCode = 0;

    boolean upgraded;

    ResDatabaseHelper dbResStore;
    InterEffectStorage resCache;
    FaceModelLevelStorage resDbManager;

    HandlerThread workerThread;

    BitmapCache<Bitmap> bitmapCache;

    BigObjectCache deviceInfo;

    /**
     * The field is assigned before `init` runs because `init` itself calls `getInstance` to reach
     * the context; calling this again replaces the holder and reruns `init`.
     */
    public static void initialize(Context context) {
        instance = new AppContextHolder();
        instance.init(context);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static AppContextHolder getInstance() {
        // Fails with an AssertionError when `initialize` has not run, rather than returning null.
        Assert.assertNotNull("FuCore not initialize!", instance);
        return instance;
    }

    public static AppContextHolder getApp() {
        return getInstance();
    }

    private final FragmentStore fragmentStore = new FragmentStore();

    /** Fragment starts and dismissals kept while their container is not visible. */
    public FragmentStore getFragmentStore() {
        return fragmentStore;
    }

    /**
     * A module registered after `initStorage`, outside guest mode, loads immediately with no
     * callback; one registered earlier waits for `notifyModulesWithCallback`.
     */
    public void registerModule(String tag, CoreModule module) {
        Assert.assertFalse(moduleMap.containsKey(tag));
        moduleMap.put(tag, module);
        if (storageCache != null && !StorageAvailability.isGuestMode()) {
            module.load(null);
        }
    }

    public boolean hasModule(String tag) {
        return moduleMap.containsKey(tag);
    }

    public void unregisterModule(String tag) {
        if (moduleMap.containsKey(tag)) {
            moduleMap.remove(tag);
        }
    }

    public CoreModule getModule(String tag) {
        // A missing tag fails the assertion instead of returning null.
        Assert.assertTrue(moduleMap.containsKey(tag));
        return moduleMap.get(tag);
    }

    public int getCurrentVersionCode() {
        if (currentVersionCode == 0) {
            currentVersionCode = prefs.getInt(
                    "current_version_code", -1);
        }
        return currentVersionCode;
    }

    /**
     * The version code stored by the previous launch (-1 on a first install).
     */
    public int getLastVersionCode() {
        // `init` fills the cache from preferences before saving the new code, so this reads the
        // previous launch's value; for example, an upgrade from code 40 to 41 returns 40.
        return getCurrentVersionCode();
    }

    public void init(final Context context) {
        mContext = context;

        initLogDir();

        // Preferences must be open before the version checks below, since `getAppVersion` reads
        // the "vr" key from them.
        prefs = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        startTime = System.currentTimeMillis();
        language = "zh";
        location = "CN";
        platform = 0;
        SharedPreferences.Editor editor = prefs.edit();


        // `mAppVersion` is still null here, so `getAppVersion` returns the version saved by the
        // previous launch; for example, saved "1.0" against installed "1.1" marks an upgrade,
        // while a missing value counts as no upgrade.
        if (getAppVersion() != null && !getAppVersion().equals(ScreenUtils.getVersion(context))) {
            upgraded = true;
        } else {
            upgraded = false;
        }

        if (getAppVersion() == null) { // 当前版本的第一次启动
            editor.putString("is_old", "0");
            editor.putLong("first_install_time",ScreenUtils.currentTimeMillis());
            editor.putBoolean("should_display_h5", true);
            editor.putLong("new_user_enter_time",System.currentTimeMillis());
            AppStateFlags.useType = "0";
            firstLaunch = true;
        } else if (getAppVersion() != null
                && getAppVersion().equals(ScreenUtils.getVersion(context))) {
            editor.putString("is_old", "2");// 当前版本的再次启动
            AppStateFlags.useType = "2";
        } else if (getAppVersion() != null
                && !getAppVersion().equals(ScreenUtils.getVersion(context))) {
            editor.putString("is_old", "1");// 曾经使用过的旧版本
            editor.putBoolean("clear_upgrade_tag", true);
            // The editor has not been applied yet, so this still reads the code saved by the
            // previous launch, or the installed code if none was saved.
            editor.putInt("old_version_code", getStoredVersionCode());
            editor.putLong("new_user_enter_time",System.currentTimeMillis());
            AppStateFlags.useType = "1";
        }

        // Cached before the new code is put, so `getCurrentVersionCode` and `getLastVersionCode`
        // report the previous launch's code, or -1 if there was none.
        currentVersionCode = prefs.getInt(
                "current_version_code", -1);
        editor.putInt("current_version_code", ScreenUtils.getVersionCode(context));
        // Only now is the in-memory version replaced with the installed one; moving this above the
        // checks would make every launch look like a repeat launch.
        mAppVersion = ScreenUtils.getVersion(context);
        systemVersion = Build.VERSION.SDK;
        editor.putString("lan", language);
        editor.putInt("pf", platform);
        editor.putString("vr", mAppVersion);
        editor.putString("loc", location);
        editor.putString("sysvr", systemVersion);
        // `apply` writes asynchronously; every read earlier in this method saw the values from
        // before this launch.
        editor.apply();

        // Started once per `init` and handed out by `getWorkerThread`, which returns null before
        // `init`.
        workerThread = new HandlerThread("worker_thread");
        workerThread.start();

        commonDb = new CommonDbHelper(context, "common.db");

        dbAdapter = new SysConfigStorage(commonDb);
        eventLogger = new StateDataSaver();
        networkMonitor = new SceneSender();
        // Failed reports go again when the network comes back.
        EventCenter.getInstance().addListener(NetworkStateChangeEvent.ID, networkMonitor);

        // `getInstance` works here only because `initialize` has already assigned the instance.
        dbResStore = new ResDatabaseHelper(getInstance().getContext(),
                "db_res");
        resCache = new InterEffectStorage(dbResStore);
        resDbManager = new FaceModelLevelStorage(dbResStore);

        audioDbStore = new AudioDbHelper(getInstance()
                .getContext(), "audio_db_res");
        audioResCache = new AudioStorage(audioDbStore);

        filterDbStore = new FilterDbHelper(getInstance()
                .getContext(), "filter_db_res");
        filterResCache = new FilterStorage(filterDbStore);

        settings = new LogBuffer();
        // Casts the application context to Application, so the context passed to `init` must come
        // from an app whose application context is one.
        registerLifecycle();

        // After an upgrade, the long stored under key 3 in KeyValueStore is reset to zero.
        if (upgraded) {
            KeyValueStore.getInstance().setLong(3, 0L);
        }
    }

    private void initLogDir() {
        // Sets a global path from `mContext` alone; it runs first in `init`, before preferences
        // are opened.
        Constants.logsDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "logs";
    }

    public HandlerThread getWorkerThread() {
        return workerThread;
    }

    @DebugLog
    public void initStorage() {
        // Creating the account storage is what lets `registerModule` start loading new modules
        // directly.
        storageCache = new AccountStorage();
        storageCache.login();

        if (!StorageAvailability.isGuestMode()) {
            // In guest mode, modules are not loaded here; `notifyModulesWithCallback` clears guest
            // mode when it does run.
            notifyModulesWithCallback(null);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void reset() {
    }

    @DebugLog
    void notifyModulesWithCallback(LoadCallback cb) {
        // A stored value of 1 under this key forces the high-end flag even when
        // `ScreenUtils.isSupported` is false; any other value, or none, leaves the decision to
        // that check.
        int force = KeyValueStore.getInstance().getInt(
                20100, 0);
        boolean forceHigh = (force == 1);
        highEndPhone = ScreenUtils.isSupported(getInstance().getContext())
                || forceHigh;
        Logger2.infoFormat(TAG, "isHighEndPhone: %b", highEndPhone);
        // Guest mode is cleared before loading, so modules registered afterwards load at once in
        // `registerModule`.
        StorageAvailability.setGuestMode(false);
        for (CoreModule module : moduleMap.values()) {
            module.load(cb);
        }
    }

    public void notifyModules() {
        // Unlike `notifyModulesWithCallback`, this only signals readiness and loads nothing.
        for (CoreModule module : moduleMap.values()) {
            module.onReady();
        }
    }

    public String getSystemVersion() {
        // `init` sets this field from Build, so the "sysvr" preference is read only when the field
        // is null.
        if (systemVersion == null) {
            systemVersion = prefs.getString("sysvr", null);
        }
        return systemVersion;
    }

    public boolean isNeverShowReadPhonePermission() {
        return prefs.getBoolean("never_show_read_phone_permission", false);
    }

    public void setNeverShowReadPhonePermission() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("never_show_read_phone_permission", true);
        editor.apply();
    }

    public String getAppVersion() {
        if (mAppVersion == null) {
            mAppVersion = prefs.getString("vr", null);
        }
        return mAppVersion;
    }

    public String getAppLanguage() {
        // `init` sets "zh", so the stored "lan" value is used only when the field is null.
        if (language == null) {
            language = prefs.getString("lan", "zh");
        }
        return language;
    }

    public String getLocation() {
        if (location == null) {
            location = prefs.getString("loc", "CN");
        }
        return location;
    }

    public int getPlatform() {
        if (platform == -1) {
            platform = prefs.getInt("pf", -1);
        }
        return platform;
    }

    public boolean checkAndMarkNewUser() {
        // Reads the flag once per process. When it is 0, the preference becomes 1 but the cached
        // value stays 0, so calls in this process return false. Only later processes, reading 1,
        // get true.
        if (userState == -1) {
            userState = prefs.getInt("user_state", 0);
            Logger2.debug(TAG, "is new user: " + userState);
        }
        if (userState == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("user_state", 1);
            editor.apply();
        }

        return userState == 1;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public AccountStorage getStorageCache() {
        return storageCache;
    }

    public boolean isStorageReady() {
        // False until `initStorage` has run.
        return storageCache != null;
    }

    /** The signed-in account's storages (the same as getStorageCache). */
    public AccountStorage getAccount() {
        return storageCache;
    }

    public AudioStorage getAudioResCache() {
        return audioResCache;
    }

    public FaceModelLevelStorage getResDbManager() {
        return resDbManager;
    }

    public SceneQueue getNetHelper() {
        // Created on first use; unlike `getBitmapCache`, it is not guarded by the instance lock.
        if (netHelper == null) {
            netHelper = new SceneQueue();
        }
        return netHelper;
    }

    public SceneSendQueue getTracker() {
        if (tracker == null) {
            tracker = new SceneSendQueue();
        }
        return tracker;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Synchronized so that concurrent first calls create only one cache.
     */
    public synchronized BitmapCache<Bitmap> getBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache<Bitmap>();
        }
        return bitmapCache;
    }

    public synchronized Bitmap loadBitmap(String tag, DataSource source, LoadOptionsTypes.LoadOptionsBase options) {
        // The key comes from `buildCacheKey`, so the same tag, source and options find the entry
        // stored by `putBitmap`.
        return getBitmapByKey(buildCacheKey(tag, source, options));
    }

    public synchronized Bitmap getBitmapByKey(String key) {
        return getBitmapCache().get(key);
    }

    public synchronized void putBitmap(String tag, DataSource source, LoadOptionsTypes.LoadOptionsBase options, Bitmap bitmap) {
        putBitmapByKey(buildCacheKey(tag, source, options), bitmap);
    }

    synchronized void putBitmapByKey(String key, Bitmap bitmap) {
        getBitmapCache().put(key, bitmap);
    }

    static String buildCacheKey(String tag, DataSource source, LoadOptionsTypes.LoadOptionsBase options) {
        // Parts are joined without separators, and a null source or options adds nothing; for
        // example, tag "icon" with both null gives the key "icon".
        return tag + (source == null ? "" : source.getCacheKey()) + (options == null ? "" : options.toCacheKey());
    }

    public BigObjectCache getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new BigObjectCache();
        }
        return deviceInfo;
    }

    public StateDataSaver getEventLogger() {
        return eventLogger;
    }

    public void setFlowStep(int n) {
        flowStep = n;
    }

    public int getFlowStep() {
        return flowStep;
    }

    public SceneSender getNetworkMonitor() {
        return networkMonitor;
    }

    public LogBuffer getSettings() {
        return settings;
    }

    public boolean isHighEndPhone() {
        return highEndPhone;
    }

    @SuppressLint("CommitPrefEdits")
    public void setDetailingLoginType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("detailing_login_type", type);
        // `commit` writes synchronously, so the value is on disk when this returns, unlike the
        // `apply` calls elsewhere.
        editor.commit();
    }

    public int getDetailingLoginType() {
        return prefs.getInt("detailing_login_type", 0);
    }

    public String getOldStateTag() {
        // `init` writes "0" for a fresh install, "2" for a repeat launch and "1" for an upgrade; a
        // missing key also yields "1".
        return prefs.getString("is_old", "1");
    }

    public boolean isFreshInstall() {
        // Defaults to "0", so a missing key counts as a fresh install here, while
        // `isUpgradeVersion` treats the same missing key as an upgrade.
        return "0".equals(prefs.getString("is_old", "0"));
    }

    public boolean isUpgradeVersion() {
        return "1".equals(prefs.getString("is_old", "1"));
    }

    public int getStoredVersionCode(){
        // Defaults to the installed build's code when nothing was stored.
        return prefs.getInt("current_version_code",
                ScreenUtils.getVersionCode(mContext));
    }

    public int getOldVersionCode(){
        return prefs.getInt("old_version_code", ScreenUtils.getVersionCode(mContext));
    }

    public boolean isClearUpgradeTag(){
        return prefs.getBoolean("clear_upgrade_tag", false);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    private void registerLifecycle() {
        ForegroundMonitor.getInstance().register((Application) mContext.getApplicationContext());
    }

    public void setDeviceId(String deviceId) {

        // Only a changed id is stored and announced, so setting the same id twice posts one
        // DeviceIdChangeEvent.
        if (mDeviceId == null || !mDeviceId.equals(deviceId)) {
            mDeviceId = deviceId;

            DeviceInfoPrefs.getInstance(mContext).write("tt_tdid", mDeviceId);

            EventCenter.getInstance().post(
                    DeviceIdChangeEvent.create());
        }
    }

    public String getDeviceId() {

        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }

        // An empty cache falls back to the "tt_tdid" entry; with nothing stored the result is an
        // empty string, and the next call reads again.
        mDeviceId = DeviceInfoPrefs.getInstance(mContext)
                .read("tt_tdid", "");

        return mDeviceId;
    }

    public void setInstallId(String installId) {
        // Same change check as `setDeviceId`, but no event is posted.
        if (mInstallId == null || !mInstallId.equals(installId)) {
            mInstallId = installId;
            DeviceInfoPrefs.getInstance(mContext).write("tt_iid", mInstallId);
        }
    }

    public String getInstallId() {
        if (!TextUtils.isEmpty(mInstallId)) {
            return mInstallId;
        }

        mInstallId = DeviceInfoPrefs.getInstance(mContext).read(
                "tt_iid", "");

        return mInstallId;
    }

    public String readImei(Context ctx) {

        // Looks in memory, then KeyValueStore, then `DeviceInfo.getImei`. Only a non-empty device
        // result is saved, so an empty one is looked up again on the next call.
        if (!TextUtils.isEmpty(deviceImei)) {
            return deviceImei;
        }

        deviceImei = KeyValueStore.getInstance().getString(
                "device_IMEI", "");

        if (TextUtils.isEmpty(deviceImei)) {
            deviceImei = DeviceInfo.getImei(ctx);
            if (!TextUtils.isEmpty(deviceImei)) {
                KeyValueStore.getInstance().setString("device_IMEI",
                        deviceImei);
            }
        }
        return deviceImei;
    }

    public int getLaunchCount() {
        // Returns the `loginFlow` field, which only `setLaunchCount` changes.
        return loginFlow;
    }

    public void setLaunchCount(int loginFlow) {
        this.loginFlow = loginFlow;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public long getNewUserEnterTime() {
        // 0 when never stored; `init` writes it on a first launch and on an upgrade, but not on a
        // repeat launch.
        return prefs.getLong("new_user_enter_time", 0);
    }

    public long getFirstInstallTime(){
        // Written only on the first launch when no app version was saved before.
        return prefs.getLong("first_install_time",0);
    }

    public boolean isSurveyPageClicked() {
        return prefs.getBoolean("is_survey_page_clicked", false);
    }

    public void setSurveyPageClicked(boolean clicked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_survey_page_clicked", clicked);
        editor.apply();
    }
    /**
     * Kept apart from `mContext` and set only through `setAppContext`, so it can be null even
     * after `initialize`.
     */
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
