// Stand-in for the cloud message SDK's synthetic NetworkInterface accessor (outside SDK, not
// served; the name is the compiler's access$000).
package com.monitor.cloudmessage.device;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkInterfaceAccess {
    public static Enumeration<NetworkInterface> access$000() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
