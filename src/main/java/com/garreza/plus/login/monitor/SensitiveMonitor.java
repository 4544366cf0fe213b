/*
 * Intercepts app-wide calls to platform APIs that read device identifiers, location, accounts,
 * installed apps, network and Bluetooth details, or open the camera or microphone. It also
 * intercepts alarm scheduling, clipboard writes and SSL-error proceeding, and fails them with a
 * RuntimeException while a consent gate is active. Each method is a Lancet @Proxy: at build time,
 * call sites matching the @TargetClass, the @Proxy method name and the same parameter types are
 * rewritten to call the method here instead. Every proxy follows one order: log under TAG, call
 * checkSensitiveAccess, then hand off to Origin, which runs the intercepted call with its own
 * receiver and arguments and returns its result. The only state consulted is
 * AdSplashManager.INSTANCE.isBeforeUserAgree() and ScreenUtils.sensitiveCheckEnabled; the proxies
 * keep no fields of their own beyond TAG.
 */
package com.garreza.plus.login.monitor;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaSyncEvent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.WorkSource;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.util.Log;

import com.garreza.sweet.common.filestorage.ScreenUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import static me.ele.lancet.base.Scope.ALL;

public class SensitiveMonitor {

    /**
     * Shared by every proxy and by checkSensitiveAccess, so filtering logcat on this tag shows
     * each API name reached followed by the check that ran for it.
     */
    private static final String TAG = "SensitiveMonitor";

    // 地理位置信息
    @Proxy("getLastKnownLocation")
    @TargetClass("android.location.LocationManager")
    public Location getLastKnownLocation(String provider) {
        // Logging comes before the check so the API name is recorded even when the check throws
        // and the location is never read. The String parameter is kept so the signature matches
        // LocationManager.getLastKnownLocation(String), and Origin.call forwards it unchanged.
        Log.d(TAG, "getLastKnownLocation");
        checkSensitiveAccess();
        // Origin.call returns Object, so the cast restores the target's return type; this line
        // runs only if checkSensitiveAccess returned normally.
        return (Location) me.ele.lancet.base.Origin.call();
    }

    /**
     * Locale.getCountry is a JDK method, not an Android one, yet it goes through the same gate, so
     * reading any Locale's country code throws while both gate conditions hold.
     */
    @Proxy("getCountry")
    @TargetClass("java.util.Locale")
    public String getCountry() {
        Log.d(TAG, "getCountry");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getCellLocation")
    @TargetClass("android.telephony.TelephonyManager")
    public CellLocation getCellLocation() {
        Log.d(TAG, "getCellLocation");
        checkSensitiveAccess();
        return (CellLocation) me.ele.lancet.base.Origin.call();
    }

    // 已安装应用列表
    @Proxy(value = "getInstalledPackages")
    @TargetClass(scope = ALL, value = "android.content.pm.PackageManager")
    public List<PackageInfo> getInstalledPackages(int flags) {
        // scope = ALL widens matching beyond PackageManager itself to its subclasses, so calls
        // made through a concrete PackageManager type are rewritten as well.
        Log.d(TAG, "getInstalledPackages");
        checkSensitiveAccess();
        return (List<PackageInfo>) me.ele.lancet.base.Origin.call();
    }

    /**
     * Same subclass-wide matching as the getInstalledPackages proxy; flags reaches the original
     * untouched through Origin.call.
     */
    @Proxy(value = "getInstalledApplications")
    @TargetClass(scope = ALL, value = "android.content.pm.PackageManager")
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        Log.d(TAG, "getInstalledApplications");
        checkSensitiveAccess();
        return (List<ApplicationInfo>) me.ele.lancet.base.Origin.call();
    }

    // 正在运行的应用列表
    @Proxy("getRecentTasks")
    @TargetClass("android.app.ActivityManager")
    public List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) throws SecurityException {
        Log.d(TAG, "getRecentTasks");
        checkSensitiveAccess();
        // callThrowOne pairs with the throws clause on this proxy, so whatever the original
        // getRecentTasks throws passes out to the caller unchanged.
        return (List<ActivityManager.RecentTaskInfo>) me.ele.lancet.base.Origin.callThrowOne();
    }

    // 查询已登陆的三方登陆信息
    @Proxy("getAccounts")
    @TargetClass("android.accounts.AccountManager")
    public Account[] getAccounts() {
        Log.d(TAG, "getAccounts");
        checkSensitiveAccess();
        return (Account[]) me.ele.lancet.base.Origin.call();
    }

    @Proxy(value = "getAccountsByType")
    @TargetClass("android.accounts.AccountManager")
    public Account[] getAccountsByType(String type) {
        Log.d(TAG, "getAccountsByType");
        checkSensitiveAccess();
        return (Account[]) me.ele.lancet.base.Origin.call();
    }

    /**
     * Only the request itself is gated: the check runs synchronously here, and a failure throws
     * before any future exists, rather than being delivered through the future or the callback on
     * handler.
     */
    @Proxy(value = "getAccountsByTypeAndFeatures")
    @TargetClass("android.accounts.AccountManager")
    public AccountManagerFuture<Account[]> getAccountsByTypeAndFeatures(String type, String[] features, AccountManagerCallback<Account[]> callback, Handler handler) {
        Log.d(TAG, "getAccountsByTypeAndFeatures");
        checkSensitiveAccess();
        return (AccountManagerFuture<Account[]>) me.ele.lancet.base.Origin.call();
    }

    // 录音权限控制
    @Proxy(value = "startRecording")
    @TargetClass("android.media.AudioRecord")
    public void startRecording() throws IllegalStateException {
        Log.d(TAG, "startRecording");
        checkSensitiveAccess();
        // callVoidThrowOne is the void variant paired with a throws clause, letting an
        // IllegalStateException from AudioRecord reach the caller as-is.
        me.ele.lancet.base.Origin.callVoidThrowOne();
    }

    /**
     * Lancet matches on parameter types, so the MediaSyncEvent overload needs its own proxy;
     * without it, that overload would start recording unchecked.
     */
    @Proxy(value = "startRecording")
    @TargetClass("android.media.AudioRecord")
    public void startRecording(MediaSyncEvent event) throws IllegalStateException {
        Log.d(TAG, "startRecording");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoidThrowOne();
    }

    // 摄像头
    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    public void openCamera(@NonNull String cameraId,
                           @NonNull CameraDevice.StateCallback callback,
                           @Nullable Handler handler)
            throws CameraAccessException {
        Log.d(TAG, "openCamera");
        checkSensitiveAccess();
        // CameraAccessException is checked, which is why the throwing void variant is used and the
        // proxy declares the same throws clause as the target.
        me.ele.lancet.base.Origin.callVoidThrowOne();
    }

    /**
     * The Executor-based openCamera overload is hooked separately for the same reason as the
     * Handler one: each parameter list is its own match.
     */
    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    public void openCamera(@NonNull String cameraId,
                           @NonNull Executor executor,
                           @NonNull CameraDevice.StateCallback callback)
            throws CameraAccessException {
        Log.d(TAG, "openCamera");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoidThrowOne();
    }

    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    public static Camera open() {
        // The proxy is static because Camera.open is static; there is no receiver, so Origin
        // forwards only the arguments, here none.
        Log.d(TAG, "open");
        checkSensitiveAccess();
        return (Camera) me.ele.lancet.base.Origin.call();
    }

    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    public static Camera open(int cameraId) {
        // The cameraId overload is hooked too, so choosing a specific camera does not route around
        // the gate.
        Log.d(TAG, "open");
        checkSensitiveAccess();
        return (Camera) me.ele.lancet.base.Origin.call();
    }

    // imei
    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getDeviceId() {
        // Each telephony identifier below is hooked in both its no-argument and slotIndex form, so
        // selecting a SIM slot does not bypass the check.
        Log.d(TAG, "getDeviceId");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getDeviceId(int slotIndex) {
        Log.d(TAG, "getDeviceId");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // imei
    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei() {
        Log.d(TAG, "getImei");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei(int slotIndex) {
        Log.d(TAG, "getImei");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // meid
    @Proxy("getMeid")
    @TargetClass("android.telephony.TelephonyManager")
    public String getMeid() {
        Log.d(TAG, "getMeid");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getMeid")
    @TargetClass("android.telephony.TelephonyManager")
    public String getMeid(int slotIndex) {
        Log.d(TAG, "getMeid");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // imsi
    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSubscriberId() {
        Log.d(TAG, "getSubscriberId");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSubscriberIdForSlot(int slotIndex) {
        Log.d(TAG, "getSubscriberId");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // 手机号
    @Proxy("getLine1Number")
    @TargetClass("android.telephony.TelephonyManager")
    public String getLine1Number() {
        Log.d(TAG, "getLine1Number");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getLine1Number")
    @TargetClass("android.telephony.TelephonyManager")
    public String getLine1NumberForSlot(int slotIndex) {
        // As with getSubscriberIdForSlot, the log shows the target's name, so both overloads
        // appear identically in logcat.
        Log.d(TAG, "getLine1Number");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // sim序列号
    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimSerialNumber() {
        Log.d(TAG, "getSimSerialNumber");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimSerialNumberForSlot(int slotIndex) {
        // Same pattern: the slot overload logs the shared target name, not its own Java name.
        Log.d(TAG, "getSimSerialNumber");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // 添加账户
    @Proxy("addAccount")
    @TargetClass("android.accounts.AccountManager")
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Gating is not limited to reads: adding an account also throws while the gate holds,
        // before AccountManager sees the request.
        Log.d(TAG, "addAccount");
        checkSensitiveAccess();
        return (AccountManagerFuture<Bundle>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("addAccountExplicitly")
    @TargetClass("android.accounts.AccountManager")
    public boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Log.d(TAG, "addAccountExplicitly");
        checkSensitiveAccess();
        // Origin.call hands back the original's boolean boxed as Object, and the cast unboxes it
        // to the primitive return type.
        return (boolean) me.ele.lancet.base.Origin.call();
    }

    @Proxy("addAccountExplicitly")
    @TargetClass("android.accounts.AccountManager")
    public boolean addAccountExplicitly(Account account, String password, Bundle userdata, Map<String, Integer> visibility) {
        // The overload taking a visibility map is a distinct parameter list, so it needs its own
        // proxy to be checked.
        Log.d(TAG, "addAccountExplicitly");
        checkSensitiveAccess();
        return (boolean) me.ele.lancet.base.Origin.call();
    }

    //Mac
    // wifi IP
    @Proxy("getIpAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    public int getIpAddress() {
        Log.d(TAG, "getIpAddress");
        checkSensitiveAccess();
        // The IP comes back as the platform's packed int; the cast unboxes it exactly as returned,
        // with no conversion here.
        return (int) me.ele.lancet.base.Origin.call();
    }

    // wifi Mac
    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getMacAddress() {
        Log.d(TAG, "getMacAddress");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    // wifi SSID
    @Proxy("getSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getSSID() {
        Log.d(TAG, "getSSID");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    //  WifiManager
    @Proxy("getScanResults")
    @TargetClass("android.net.wifi.WifiManager")
    public List<ScanResult> getScanResults() {
        Log.d(TAG, "getScanResults");
        checkSensitiveAccess();
        return (List<ScanResult>) me.ele.lancet.base.Origin.call();
    }

    //  蓝牙地址
    @Proxy("getAddress")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public String getAddress() {
        // Reads of a remote device's address are gated, not only the local adapter's address.
        Log.d(TAG, "getAddress");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    //  本机蓝牙地址
    @Proxy("getAddress")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public String getBluetoothAdapterAddress() {
        // The Java name must differ from the BluetoothDevice getAddress proxy because both take no
        // arguments and would clash inside one class. The log line therefore shows
        // getBluetoothAdapterAddress rather than the target's getAddress.
        Log.d(TAG, "getBluetoothAdapterAddress");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    /**
     * ipv4 地址
     */
    @Proxy("getHostAddress")
    @TargetClass("java.net.Inet4Address")
    public String getHostAddress() {
        // Any Inet4Address formatted to a string passes this gate, including addresses that do not
        // belong to this device.
        Log.d(TAG, "getHostAddress");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("setRepeating")
    @TargetClass("android.app.AlarmManager")
    public void setRepeating(int type, long triggerAtMillis, long intervalMillis, PendingIntent pIntent) {
        Log.d(TAG, "setRepeating");
        checkSensitiveAccess();
        // setRepeating declares no checked exception, so plain callVoid is used instead of a
        // throwing variant.
        me.ele.lancet.base.Origin.callVoid();
    }

    /**
     * All set overloads below log only "set", so logcat cannot tell them apart; the Java names
     * distinguish them only within this file.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setWindowWithListener(int type, long windowStartMillis, long windowLengthMillis, long intervalMillis, AlarmManager.OnAlarmListener listener, Handler targetHandler, WorkSource workSource) {
        Log.d(TAG, "set");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    /**
     * This overload takes a PendingIntent and a WorkSource in place of a listener and handler;
     * because the parameter types differ, it is a separate match.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setWindowWithIntent(int type, long windowStartMillis, long windowLengthMillis, long intervalMillis, PendingIntent operation, WorkSource workSource) {
        Log.d(TAG, "set");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    /**
     * This overload adds a String tag before the listener; it is again its own parameter list and
     * therefore its own proxy.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setWindowWithTag(int type, long windowStartMillis, long windowLengthMillis, long intervalMillis, String tag, AlarmManager.OnAlarmListener listener, Handler targetHandler, WorkSource workSource) {
        Log.d(TAG, "set");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    /**
     * Even the plain three-argument AlarmManager.set is gated, so scheduling any such alarm throws
     * while both gate conditions hold.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void set(int type, long triggerAtMillis, PendingIntent operation) {
        Log.d(TAG, "set");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    /**
     * This is the listener-based form without a window length; it logs the same "set" label as the
     * others.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void set(int type, long triggerAtMillis, String tag, AlarmManager.OnAlarmListener listener, Handler targetHandler) {
        Log.d(TAG, "set");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("setPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    public void setPrimaryClip(@NonNull ClipData clip) {
        // A clipboard write is gated, so copying text before agreement throws when the check is
        // enabled.
        Log.d(TAG, "setPrimaryClip");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("proceed")
    @TargetClass(scope = ALL, value = "android.webkit.SslErrorHandler")
    public void proceed() {
        // The scope = ALL match covers subclasses of SslErrorHandler, so proceeding past an SSL
        // error from any such handler is checked first.
        Log.d(TAG, "proceed");
        checkSensitiveAccess();
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net.NetworkInterface")
    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        Log.d(TAG, "getNetworkInterfaces");
        checkSensitiveAccess();
        // The proxy is static to match the static target, and callThrowOne lets the declared
        // SocketException propagate unchanged.
        return (Enumeration<NetworkInterface>) me.ele.lancet.base.Origin.callThrowOne();
    }

    @Proxy("getInstalledAccessibilityServiceList")
    @TargetClass("android.view.accessibility.AccessibilityManager")
    public List<AccessibilityServiceInfo> getInstalledAccessibilityServiceList() {
        // Listing installed accessibility services is treated like listing installed apps and goes
        // through the same gate.
        Log.d(TAG, "getInstalledAccessibilityServiceList");
        checkSensitiveAccess();
        return (List<AccessibilityServiceInfo>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getEnabledAccessibilityServiceList")
    @TargetClass("android.view.accessibility.AccessibilityManager")
    public List<AccessibilityServiceInfo> getEnabledAccessibilityServiceList(int feedbackTypeFlags) {
        // feedbackTypeFlags is forwarded as given; the check does not depend on which flags the
        // caller passes.
        Log.d(TAG, "getEnabledAccessibilityServiceList");
        checkSensitiveAccess();
        return (List<AccessibilityServiceInfo>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getTac")
    @TargetClass("android.telephony.CellIdentityLte")
    public int getTac() {
        Log.d(TAG, "getTac");
        checkSensitiveAccess();
        // The LTE tracking area code comes back as a primitive int; the cast unboxes it from
        // Origin.call's Object result.
        return (int) me.ele.lancet.base.Origin.call();
    }

    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(String provider, LocationListener listener, Looper looper) {
        Log.d(TAG, "requestSingleUpdate");
        checkSensitiveAccess();
        // All four requestSingleUpdate overloads below are hooked so that neither the
        // provider-or-criteria choice nor the listener-or-PendingIntent choice skips the check.
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(Criteria criteria, LocationListener listener, Looper looper) {
        Log.d(TAG, "requestSingleUpdate");
        checkSensitiveAccess();
        // This is the Criteria-with-listener form; the Looper is forwarded unchanged by Origin.
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(String provider, PendingIntent intent) {
        Log.d(TAG, "requestSingleUpdate");
        checkSensitiveAccess();
        // This is the provider-with-PendingIntent form; the check runs before the intent is
        // registered, so nothing is delivered if it throws.
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(Criteria criteria, PendingIntent intent) {
        Log.d(TAG, "requestSingleUpdate");
        checkSensitiveAccess();
        // This is the Criteria-with-PendingIntent form, completing the four overloads.
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("getActiveSubscriptionInfo")
    @TargetClass("android.telephony.SubscriptionManager")
    public SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        // The single-subscription lookup by subId and the full list below are both gated.
        Log.d(TAG, "getActiveSubscriptionInfo");
        checkSensitiveAccess();
        return (SubscriptionInfo) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getActiveSubscriptionInfoList")
    @TargetClass("android.telephony.SubscriptionManager")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        Log.d(TAG, "getActiveSubscriptionInfoList");
        checkSensitiveAccess();
        // The list is returned exactly as the original produced it, with no filtering in the
        // proxy.
        return (List<SubscriptionInfo>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getVoiceMailNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getVoiceMailNumber() {
        // From here on, the log message is the fully qualified Class#method rather than the bare
        // method name used above. Anything that filters logcat by message must accept both forms.
        Log.d(TAG, "android.telephony.TelephonyManager#getVoiceMailNumber");
        checkSensitiveAccess();
        return (String) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getAllCellInfo")
    @TargetClass("android.telephony.TelephonyManager")
    public List<CellInfo> getAllCellInfo() {
        Log.d(TAG, "android.telephony.TelephonyManager#getAllCellInfo");
        checkSensitiveAccess();
        // All cell info is gated alongside getCellLocation and getTac, covering each cell-based
        // location source hooked in this file.
        return (List<CellInfo>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("isEnabled")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean isEnabled() {
        // Plain status queries are gated too: asking whether Bluetooth is on throws while both
        // gate conditions hold.
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#isEnabled");
        checkSensitiveAccess();
        return (boolean) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getState")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public int getState() {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#getState");
        checkSensitiveAccess();
        // The adapter state int is passed back unboxed, with no interpretation of its value here.
        return (int) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getBondedDevices")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public Set<BluetoothDevice> getBondedDevices() {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#getBondedDevices");
        checkSensitiveAccess();
        // The Set of bonded devices comes back as returned by the original; reading each device's
        // address or name afterwards hits the BluetoothDevice proxies again.
        return (Set<BluetoothDevice>) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getProfileConnectionState")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public int getProfileConnectionState(int profile) {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#getProfileConnectionState");
        checkSensitiveAccess();
        // profile is forwarded unchanged; any profile query is gated regardless of which profile
        // is asked about.
        return (int) me.ele.lancet.base.Origin.call();
    }

    @Proxy("startLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#startLeScan");
        checkSensitiveAccess();
        // The UUID-filtered scan and the unfiltered one below are separate parameter lists, so
        // both are hooked.
        return (boolean) me.ele.lancet.base.Origin.call();
    }

    @Proxy("startLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#startLeScan");
        checkSensitiveAccess();
        return (boolean) me.ele.lancet.base.Origin.call();
    }

    @Proxy("stopLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        Log.d(TAG, "android.bluetooth.BluetoothAdapter#stopLeScan");
        checkSensitiveAccess();
        // Stopping a scan is gated as well, so a stopLeScan call made while both conditions hold
        // throws rather than reaching the adapter.
        me.ele.lancet.base.Origin.callVoid();
    }

    @Proxy("getName")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public String getName() {
        Log.d(TAG, "android.bluetooth.BluetoothDevice#getName");
        checkSensitiveAccess();
        // Device names are gated alongside addresses, so enumerating bonded devices yields no
        // identifying field before the check passes.
        return (String) me.ele.lancet.base.Origin.call();
    }


    @Proxy("getBluetoothClass")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public BluetoothClass getBluetoothClass() {
        Log.d(TAG, "android.bluetooth.BluetoothDevice#getBluetoothClass");
        checkSensitiveAccess();
        // BluetoothClass is returned untouched; only access to it is checked.
        return (BluetoothClass) me.ele.lancet.base.Origin.call();
    }

    @Proxy("getBSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getBSSID() {
        Log.d(TAG, "android.net.wifi.WifiInfo#getBSSID");
        checkSensitiveAccess();
        // The access-point BSSID is gated alongside SSID and the Wi-Fi MAC and IP.
        return (String) me.ele.lancet.base.Origin.call();
    }

    // Fails loudly when a sensitive API is reached before the user has agreed and the check is enabled
    public static void checkSensitiveAccess() {
        // This line logs on every proxied call whether or not it then throws, so each access
        // appears in logcat as a pair: the API name first, then this line.
        Log.d(TAG, "start checkThrowException");
        // Both conditions must hold to throw. For example, true and false passes, and true and
        // true throws. Because && short-circuits, ScreenUtils.sensitiveCheckEnabled is read only
        // while isBeforeUserAgree() returns true.
        if (AdSplashManager.INSTANCE.isBeforeUserAgree() && ScreenUtils.sensitiveCheckEnabled) {
            // No proxy catches this unchecked exception, so it escapes to the app code that made
            // the call, and Origin is never reached, meaning the platform API does not run at all.
            throw new RuntimeException("require sensitive user info before user agree!!");
        }
    }
}
