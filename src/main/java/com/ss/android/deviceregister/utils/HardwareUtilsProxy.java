/*
 * Wraps three platform calls that expose Wi-Fi and telephony data: reading the SSID, listing Wi-Fi
 * scan results and reading the voicemail number. Each wrapper logs the access and runs
 * SensitiveMonitor.checkSensitiveAccess before delegating. The annotations name the platform class
 * and method that each wrapper stands for.
 */
package com.ss.android.deviceregister.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HardwareUtilsProxy {
    /**
     * Holds only static members, so no instance is ever created.
     */
    private HardwareUtilsProxy() {
    }


    @Proxy("getSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    static String getSsid(WifiInfo wifiInfo) {
        Log.d("SensitiveMonitor", "getSSID");
        // The check runs before the real call, so an exception here stops the platform method from
        // running.
        SensitiveMonitor.checkSensitiveAccess();
        return wifiInfo.getSSID();
    }

    @Proxy("getScanResults")
    @TargetClass("android.net.wifi.WifiManager")
    static List<ScanResult> getScanResults(WifiManager wifiManager) {
        Log.d("SensitiveMonitor", "getScanResults");
        SensitiveMonitor.checkSensitiveAccess();
        return wifiManager.getScanResults();
    }

    @Proxy("getVoiceMailNumber")
    @TargetClass("android.telephony.TelephonyManager")
    static String getVoiceMailNumber(TelephonyManager telephonyManager) {
        Log.d("SensitiveMonitor", "android.telephony.TelephonyManager#getVoiceMailNumber");
        SensitiveMonitor.checkSensitiveAccess();
        return telephonyManager.getVoiceMailNumber();
    }
}
