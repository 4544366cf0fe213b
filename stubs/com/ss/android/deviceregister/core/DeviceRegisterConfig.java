// Stand-in for the device-registration SDK's DeviceRegisterConfig (outside SDK, not served): registration switches and
// the registration server's addresses. No address is built in: without one set, nothing is sent.
package com.ss.android.deviceregister.core;

public class DeviceRegisterConfig {
    private static volatile boolean sInitWithActivity;
    private static volatile boolean sAntiCheating;
    private static volatile String[] sRegisterUrls = new String[0];

    public static void setInitWithActivity(boolean initWithActivity) {
        sInitWithActivity = initWithActivity;
    }

    public static boolean isInitWithActivity() {
        return sInitWithActivity;
    }

    public static void setAntiCheatingSwitch(boolean on) {
        sAntiCheating = on;
    }

    public static boolean isAntiCheating() {
        return sAntiCheating;
    }

    public static void setDeviceRegisterURL(String[] urls) {
        sRegisterUrls = urls == null ? new String[0] : urls.clone();
    }

    public static String[] getDeviceRegisterURL() {
        return sRegisterUrls.clone();
    }
}
