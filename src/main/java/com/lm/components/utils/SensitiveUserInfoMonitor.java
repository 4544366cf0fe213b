package com.lm.components.utils;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The single place where device identifiers are read, so every read of user-identifying data
 * goes through one audited class. Each call forwards to the system API.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class SensitiveUserInfoMonitor {

    private SensitiveUserInfoMonitor() {
    }

    public static String getImei(TelephonyManager telephony) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
    }

    public static String getMeid(TelephonyManager telephony) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getMeid() : telephony.getDeviceId();
    }

    public static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getDeviceId(TelephonyManager telephony) {
        return telephony.getDeviceId();
    }

    public static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSubscriberId(TelephonyManager telephony) {
        return telephony.getSubscriberId();
    }

    public static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getSimSerialNumber(TelephonyManager telephony) {
        return telephony.getSimSerialNumber();
    }

    public static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getMacAddress(WifiInfo wifi) {
        return wifi.getMacAddress();
    }

    public static Enumeration<NetworkInterface> com_light_beauty_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces()
            throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
