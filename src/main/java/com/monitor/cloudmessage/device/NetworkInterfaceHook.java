/*
 * Lancet proxy for NetworkInterface.getNetworkInterfaces: each redirected call is logged and
 * passed to SensitiveMonitor's check first, and only then answered by
 * NetworkInterfaceAccess.access$000, whose SocketException propagates.
 */
package com.monitor.cloudmessage.device;

import android.util.Log;

import java.net.SocketException;
import java.util.Enumeration;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class NetworkInterfaceHook {
    private NetworkInterfaceHook() {
    }

    // Reports the sensitive access, then hands back the real interface list
    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net.NetworkInterface")
    static Enumeration getNetworkInterfacesHook() throws SocketException {
        Log.d("SensitiveMonitor", "getNetworkInterfaces");
        SensitiveMonitor.checkSensitiveAccess();
        return NetworkInterfaceAccess.access$000();
    }
}
