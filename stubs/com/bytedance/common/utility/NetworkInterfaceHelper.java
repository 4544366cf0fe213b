// Stand-in for the common utility SDK's NetworkInterface access (outside SDK, not served).
package com.bytedance.common.utility;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkInterfaceHelper {
    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
