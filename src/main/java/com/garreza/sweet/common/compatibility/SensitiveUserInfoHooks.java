/*
 * Lancet proxy hooks that stand in for calls to privacy-related platform APIs: country, device ID,
 * MAC address, network interfaces, SIM serial and subscriber ID. Each hook logs the API name under
 * the tag "SensitiveMonitor", then calls SensitiveMonitor.checkSensitiveAccess. Only after that
 * does it forward to the real API and return its value unchanged, so the check always comes before
 * the real call.
 */
package com.garreza.sweet.common.compatibility;

import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensitiveUserInfoHooks {

    /**
     * The class holds only static hooks, so no instance is needed.
     */
    private SensitiveUserInfoHooks() {
        // do nothing.
    }

    @TargetClass("java.util.Locale")
    @Proxy("getCountry")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getCountry(Locale l) {
        Log.d("SensitiveMonitor", "getCountry");
        SensitiveMonitor.checkSensitiveAccess();
        return l.getCountry();
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getDeviceId")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getDeviceId(TelephonyManager tm) {
        Log.d("SensitiveMonitor", "getDeviceId");
        SensitiveMonitor.checkSensitiveAccess();
        return tm.getDeviceId();
    }

    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getMacAddress(WifiInfo wifiInfo) {
        Log.d("SensitiveMonitor", "getMacAddress");
        SensitiveMonitor.checkSensitiveAccess();
        return wifiInfo.getMacAddress();
    }

    @TargetClass("java.net.NetworkInterface")
    @Proxy("getNetworkInterfaces")
    static Enumeration com_light_beauty_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces() throws SocketException {
        Log.d("SensitiveMonitor", "getNetworkInterfaces");
        SensitiveMonitor.checkSensitiveAccess();
        // Unlike the other hooks, this one forwards through DeviceInfo.getNetworkInterfaces
        // instead of calling NetworkInterface directly.
        return DeviceInfo.getNetworkInterfaces();
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSimSerialNumber")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSimSerialNumber(TelephonyManager tm) {
        Log.d("SensitiveMonitor", "getSimSerialNumber");
        SensitiveMonitor.checkSensitiveAccess();
        return tm.getSimSerialNumber();
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSubscriberId")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSubscriberId(TelephonyManager tm) {
        Log.d("SensitiveMonitor", "getSubscriberId");
        SensitiveMonitor.checkSensitiveAccess();
        return tm.getSubscriberId();
    }
}
