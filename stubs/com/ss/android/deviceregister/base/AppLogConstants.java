// Stand-in for the device-registration SDK's AppLogConstants (outside SDK, not served): the preference file names the
// registration SDK keeps its identifiers in, and its anonymous switch.
package com.ss.android.deviceregister.base;

public class AppLogConstants {
    private static volatile boolean sAnonymous;

    public static void setAnonymous(boolean anonymous) {
        sAnonymous = anonymous;
    }

    public static boolean isAnonymous() {
        return sAnonymous;
    }

    public static String getSPName() {
        return sAnonymous ? "applog_stats_anonymous" : "applog_stats";
    }

    public static String getDeviceParamsSpName() {
        return sAnonymous ? "snssdk_openudid_anonymous" : "snssdk_openudid";
    }
}
