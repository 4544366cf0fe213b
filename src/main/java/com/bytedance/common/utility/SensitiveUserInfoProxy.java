/*
 * Lancet proxy hooks that replace woven calls to WifiInfo.getMacAddress and
 * NetworkInterface.getNetworkInterfaces. Each hook logs the access, runs SensitiveMonitor's check,
 * then performs the real lookup and returns its result.
 */
package com.bytedance.common.utility;

import android.net.wifi.WifiInfo;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import java.net.SocketException;
import java.util.Enumeration;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensitiveUserInfoProxy {

    private SensitiveUserInfoProxy(){

    }

    @TargetClass(value = "android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    static String com_light_beauty_login_legal_SensitiveUserInfoMonitor_getMacAddress(WifiInfo wifiInfo) {
        Log.d("SensitiveMonitor","getMacAddress");
        // The check runs before the lookup, so the hook reports the access whether or not the
        // lookup succeeds.
        SensitiveMonitor.checkSensitiveAccess();
        return wifiInfo.getMacAddress();
    }

    @TargetClass(value = "java.net.NetworkInterface")
    @Proxy("getNetworkInterfaces")
    static Enumeration com_light_beauty_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces() throws SocketException{
        Log.d("SensitiveMonitor","getNetworkInterfaces");
        SensitiveMonitor.checkSensitiveAccess();
        // Goes through NetworkInterfaceHelper rather than the hooked static method; a
        // SocketException from it propagates to the caller.
        return NetworkInterfaceHelper.getNetworkInterfaces();
    }

}
