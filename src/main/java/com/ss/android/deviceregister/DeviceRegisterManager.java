/*
 * Acts as the static entry point for device registration. init stores the application context and
 * builds one shared instance. That instance's constructor first wipes stored identifiers when a
 * migration is detected, then starts a RegisterServiceController. Most setters forward straight to
 * static holders such as RegistrationHeaderHelper, DeviceRegisterConfig and
 * RegisterServiceController. The id getters ask the controller and return an empty string while no
 * instance exists. The backup variants and getSSIDs read SharedPreferences instead when a context
 * is known but no instance exists, and clearDidAndIid refuses to run before init.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.ICustomMonitor;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.base.Oaid;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.core.DeviceRegisterConfig;
import com.ss.android.deviceregister.core.DeviceRegisterContextAdapter;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.core.cache.IDeviceRegisterParameter;

import java.util.Map;
import java.util.UUID;

public class DeviceRegisterManager {

    private static final String TAG = "DeviceRegisterManager";
    /**
     * Holds the application context taken from whatever init receives, so this static field never
     * keeps a caller's Activity alive.
     */
    private static Context sContext;
    /**
     * Volatile so the double-checked creation in init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile DeviceRegisterManager sInstance;
    private static volatile String sAppVersionMinor = "";
    private final RegisterServiceController mRegisterService;
    /**
     * Set to true before the instance is built, because the constructor reaches clearDidAndIid and
     * DeviceRegisterParameterFactory.getProvider, which both throw unless this flag is already
     * true.
     */
    private static volatile boolean sInitGuard = false;
    /**
     * Read once, in the constructor, and copied to DeviceRegisterConfig, so setting it after the
     * instance exists has no effect there.
     */
    private static boolean sInitWithActivity = false;
    private static boolean sIsLocalTest;
    /**
     * Created lazily by getRequestId and guarded by sLock.
     */
    private static String sDeviceRequestId;
    private static final Object sLock = new Object();

    public static boolean hasInit() {
        return sInitGuard;
    }

    /**
     * Migrated ids are cleared before the controller is created, so init on the controller starts
     * from the cleared storage. The controller is also registered with RegistrationHeaderHelper
     * before its init runs.
     */
    private DeviceRegisterManager() {
        clearMigrationInfo();

        Oaid.instance(sContext);

        mRegisterService = new RegisterServiceController(sContext);

        DeviceRegisterConfig.setInitWithActivity(sInitWithActivity);

        RegistrationHeaderHelper.setRegisterController(mRegisterService);

        mRegisterService.init();
    }

    /**
     * 检测到迁移时清除旧的设备标识
     */
    private void clearMigrationInfo() {
        // The detector is consulted on every construction, and disableComponent below runs whether
        // or not a migration was found.
        MigrateDetector detector = new MigrateDetector(sContext);
        if (detector.isMigrate()) {
            GaidGetter.clearSp(sContext);
            IDeviceRegisterParameter parameter = DeviceRegisterParameterFactory.getProvider(sContext);
            // Read before the clears below, so the previous device id survives as the "old" id
            // after device_id is removed.
            RegistrationHeaderHelper.setOldDeviceId(parameter.getDeviceId());
            parameter.clear("openudid");
            parameter.clear("clientudid");
            parameter.clear("serial_number");
            parameter.clear("sim_serial_number");
            parameter.clear("udid");
            parameter.clear("udid_list");
            parameter.clear("device_id");
            // Succeeds only because init set sInitGuard before constructing the instance;
            // otherwise this throws IllegalStateException.
            clearDidAndIid(sContext, "clearMigrationInfo");
        }
        detector.disableComponent();
    }

    /**
     * A null context throws before any state changes. Later calls still refresh sContext and may
     * turn sInitWithActivity on, but the instance is created only once.
     */
    public static void init(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context = null");
        } else {
            sInitGuard = true;
        }

        // This only ever turns the flag on; a later call with an application context does not
        // reset it.
        if (context instanceof Activity) {
            sInitWithActivity = true;
        }
        sContext = context.getApplicationContext();

        // Double-checked locking: the unsynchronized check keeps repeated init calls cheap, and
        // the inner check stops two racing threads from both constructing an instance.
        if (sInstance == null) {
            synchronized (DeviceRegisterManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceRegisterManager();
                }
            }
        }

        if (Logger.debug()) {
            Logger.d(TAG, "DeviceRegister init, DeviceRegister : " + sInstance.toString()
                    + ", process : " + android.os.Process.myPid());
        }
    }

    /**
     * Whether or not init with activity
     */
    public static void setInitWithActivity(boolean initWithActivity) {
        sInitWithActivity = initWithActivity;
    }

    /**
     * 设置设备注册依赖的应用上下文
     */
    public static void setAppContext(AppContext appContext) {
        RegistrationHeaderHelper.setAppContext(appContext);
        NetUtil.setAppContext(appContext);
    }

    /**
     * 通过适配器设置应用上下文
     * @param context
     */
    public static void setAppContext(DeviceRegisterContext context) {
        setAppContext(new DeviceRegisterContextAdapter(context));
    }

    /**
     * 是否打开防作弊
     * @param on 是否打开
     */
    public static void setAntiCheatingSwitch(boolean on) {
        DeviceRegisterConfig.setAntiCheatingSwitch(on);
    }

    /**
     * 设置服务器地址
     * @param serverUrl 服务器地址
     */
    public static void setDeviceRegisterURL(String[] serverUrl) {
        DeviceRegisterConfig.setDeviceRegisterURL(serverUrl);
    }

    public static void setAccount(Context context, Account account) {
        DeviceRegisterParameterFactory.setAccount(context, account);
    }

    /**
     * 获取签名哈希
     * @param context
     * @return String
     */
    public static String getSigHash(Context context) {
        return RegistrationHeaderHelper.getSigHash(context);
    }

    /**
     * A null bundle or one with no keys is dropped here, so the controller only ever receives a
     * bundle with at least one entry.
     */
    public static void addCustomerHeaser(Bundle headaer) {
        if (headaer == null || headaer.size() <= 0) {
            return;
        }

        RegisterServiceController.addCustomHeader(headaer);
    }

    /**
     * 设置appid
     * @param mAppId
     */
    public static void setAppId(int mAppId) {
        RegistrationHeaderHelper.setAppId(mAppId);
    }

    /**
     * 设置渠道号
     * @param mChannel
     */
    public static void setChannel(String mChannel){
        RegistrationHeaderHelper.setChannel(mChannel);

    }

    /**
     * @param monitor
     */
    public static void setCustomMonitor(ICustomMonitor monitor){
        RegisterServiceController.setCustomMonitor(monitor);
    }

    /**
     * 支持客户自定义SDKVersion字段
     * @param sdk_version
     */
    public static void setSDKVersion(String sdk_version) {
        RegistrationHeaderHelper.setSDKVersion(sdk_version);
    }

    /**
     * 获取自定义的次版本号
     */
    public static String getAppVersionMinor() {
        return sAppVersionMinor;
    }

    public static void setAppVersionMinor(String app_version_minor) {
        sAppVersionMinor = app_version_minor;
    }

    /**
     * Returns "" before init. Unlike getDeviceId, it logs only when an instance exists.
     */
    public static String getInstallId() {
        String installId = "";
        if (sInstance != null) {
            installId = sInstance.mRegisterService.getInstallId();
            if (Logger.debug()) {
                Logger.d(TAG, "getInstallId() called,return value : " + installId);
            }
        }
        return installId;
    }

    public static String getDeviceId() {
        String deviceId = "";
        if (sInstance != null) {
            deviceId = sInstance.mRegisterService.getDeviceId();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "getDeviceId() called,return value : " + deviceId);
        }
        return deviceId;
    }

    public static String getOpenUdId() {
        String openUdId = "";
        if (sInstance != null) {
            openUdId = sInstance.mRegisterService.getOpenUdid();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "getOpenUdId() called,return value : " + openUdId);
        }
        return openUdId;
    }

    public static String getClientUDID() {
        String clientUDID = "";
        if (sInstance != null) {
            clientUDID = sInstance.mRegisterService.getClientUDID();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "getClientUDID() called,return value : " + clientUDID);
        }
        return clientUDID;
    }

    /**
     * onResume and onPause both report the same activity-time update, so either lifecycle edge
     * refreshes the timestamp.
     */
    public static void onResume() {
        RegisterServiceController.onUpdateActivityTime();
    }

    public static void onPause() {
        RegisterServiceController.onUpdateActivityTime();
    }

    /**
     * @param useGoogleAdId
     */
    @Deprecated
    public static void setUseGoogleAdId(boolean useGoogleAdId) {

    }

    public void stop() {
        mRegisterService.stop();
    }

    public static void setNewUserMode(Context context, boolean open) {
        DeviceRegisterParameterFactory.setNewUserMode(context,open);
    }


    public static boolean isNewUserMode(Context context) {
        return DeviceRegisterParameterFactory.isNewUserMode(context);
    }

    /**
     * Throws when init has not run. The clear happens only when the provider is a
     * DeviceParamsProvider; any other IDeviceRegisterParameter implementation is left untouched.
     */
    public static void clearDidAndIid(Context context, String reason) {
        if (!sInitGuard) {
            throw new IllegalStateException("please init first");
        }
        IDeviceRegisterParameter did_iid = DeviceRegisterParameterFactory.getProvider(context);
        if (did_iid instanceof DeviceParamsProvider) {
            ((DeviceParamsProvider) did_iid).clear(context,reason);
        }
    }

    public static void setForbidReportPhoneDetailInfo(boolean forbid) {
        RegistrationHeaderHelper.setForbidReportPhoneDetailInfo(forbid);
    }

    /**
     * @param anonymous
     */
    public static void setAnonymous(boolean anonymous) {
        AppLogConstants.setAnonymous(anonymous);
    }

    public static boolean isLocalTest() {
        return sIsLocalTest;
    }

    /**
     * @param localTest
     */
    public static void setLocalTest(boolean localTest) {
        DeviceRegisterManager.sIsLocalTest = localTest;
    }

    /**
     * 阻塞等待did 和 iid 获取完毕
     */
    public static void tryWaitDeviceIdInit(){
        // Passes sContext, which stays null until init has stored it.
        RegisterServiceController.tryWaitDeviceInit(sContext);
    }

    public static void setILogDepend(ILogDepend depend) {
        RegisterServiceController.setILogDepend(depend);
    }

    public interface OnDeviceConfigUpdateListener{
        void onDeviceRegistrationInfoChanged(String iid, String did);

        void onRemoteConfigUpdate(boolean isNewUser, boolean configUpdated);

        void onDidLoadLocally(boolean isFirst);
    }

    public static void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        RegisterServiceController.addOnDeviceRegisterConfigUpdateListener(listener);
    }

    public static void updateDeviceInfo() {
        if (sInstance != null) {
            sInstance.mRegisterService.updateDeviceInfo();
            if (Logger.debug()) {
                Logger.d(TAG, "updateDeviceInfo call  device_register");
            }
        }
    }

    /**
     * With an instance and a map, every non-null value from the four getters is put, including
     * empty strings. With no instance but a known context, device_id and install_id come from the
     * file named by getSPName, openudid comes from the device-params file, and empty values are
     * skipped.
     */
    public static void getSSIDs(Map<String, String> idMap) {
        if (idMap == null || sInstance == null) {
            if (sInstance == null && sContext != null) {
                SharedPreferences dr = sContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
                String device_id = dr.getString(DeviceRegisterManager.KEY_DID, "");

                if (!TextUtils.isEmpty(device_id)) {
                    idMap.put("device_id", device_id);
                }

                String install_id = dr.getString(DeviceRegisterManager.KEY_IID, "");

                if (!TextUtils.isEmpty(install_id)) {
                    idMap.put("install_id", install_id);
                }

                SharedPreferences ad = sContext.getSharedPreferences(AppLogConstants.getDeviceParamsSpName(), Context.MODE_PRIVATE);
                String opendudid = ad.getString("openudid", null);

                if (!TextUtils.isEmpty(opendudid)) {
                    idMap.put("openudid", opendudid);
                }
            }
            return;
        }

        final String opendudid = getOpenUdId();
        // Only null is filtered on this path, so an empty id from a getter is still written under
        // its key.
        if (opendudid != null) {
            idMap.put("openudid", opendudid);
        }

        final String clientudid = getClientUDID();
        if (clientudid != null) {
            idMap.put("clientudid", clientudid);
        }

        final String iid = getInstallId();
        if (iid != null) {
            idMap.put("install_id", iid);
        }

        final String did = getDeviceId();
        if (did != null) {
            idMap.put("device_id", did);
        }
    }

    /**
     * Returns an empty string when the stored key is missing, whereas the open, client and install
     * variants below return null.
     */
    public static String getDeviceIdWithBackup() {
        if (sInstance == null && sContext != null) {
            SharedPreferences dr = sContext.getSharedPreferences(
                    AppLogConstants.getSPName(),
                    Context.MODE_PRIVATE);
            return dr.getString(DeviceRegisterManager.KEY_DID, "");
        }
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getOpenIdWithBackup() {
        if (sInstance == null && sContext != null) {
            SharedPreferences ad = sContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
            return ad.getString("openudid", null);
        }
        return DeviceRegisterManager.getOpenUdId();
    }

    public static String getClientUDIDWithBackup() {
        if (sInstance == null && sContext != null) {
            SharedPreferences ad = sContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
            return ad.getString("clientudid", null);
        }
        return DeviceRegisterManager.getClientUDID();
    }

    public static String getInstallIdWithBackup() {
        if (sInstance == null && sContext != null) {
            SharedPreferences dr = sContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
            return dr.getString(DeviceRegisterManager.KEY_IID, null);
        }
        return DeviceRegisterManager.getInstallId();
    }

    /**
     * 设置渠道custom version号
     * @param mCustomVersion
     */
    public static void setCustomVersion(String mCustomVersion){
        RegistrationHeaderHelper.setCustomVersion(mCustomVersion);
    }

    /**
     * Preference keys shared by getSSIDs and the backup readers when they fall back to the stored
     * values.
     */
    private static final String KEY_IID = "install_id";
    private static final String KEY_DID = "device_id";

    public static void saveAppTrack(Context context, String data) {
        if (sInstance != null) {
            sInstance.mRegisterService.saveAppTrack(context, data);
        }
    }

    /**
     * One UUID per process, created on first call and reused. The second emptiness check inside
     * sLock makes concurrent first callers all get the same value.
     */
    public static String getRequestId() {
        if (TextUtils.isEmpty(sDeviceRequestId)) {
            synchronized (sLock) {
                if (TextUtils.isEmpty(sDeviceRequestId)) {
                    sDeviceRequestId = UUID.randomUUID().toString();
                }
            }
        }
        return sDeviceRequestId;
    }
}
