package com.garreza.sweet.common.info;

import com.garreza.sweet.common.compatibility.DeviceInfo;

/**
 * The app's identity lines for the debug console's version dialog.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** "[app   ] name\n[verC  ] version code\n[did   ] device id\n" */
    public static String info() {
        return "[app   ] " + DeviceInfo.getAPPName() + "\n"
                + "[verC  ] " + DeviceInfo.getAppVersionCode() + "\n"
                + "[did   ] " + DeviceInfo.getDeviceId() + "\n";
    }
}
