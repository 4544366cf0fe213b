// Stand-in for the analytics SDK's UrlConfig (outside SDK, not served): names the report
// endpoint set the SDK would use. The device-register and app-log (event batch) addresses are on
// the server the system property sweetcam.register.host names (e.g. "http://127.0.0.1:8080");
// unset, there are none.
package com.ss.android.common.applog;

public class UrlConfig {
    public static final UrlConfig SIG_ALIYUN = new UrlConfig("sig_aliyun");

    private final String name;

    private UrlConfig(String name) {
        this.name = name;
    }

    /** The device-register addresses: none while sweetcam.register.host is unset. */
    public String[] getRegisterUris() {
        String host = System.getProperty("sweetcam.register.host");
        if (host == null || host.isEmpty()) {
            return new String[0];
        }
        return new String[]{host + "/service/2/device_register/"};
    }

    /** The app-log addresses the event batches go to: none while sweetcam.register.host is unset. */
    public String[] getAppLogUris() {
        String[] register = getRegisterUris();
        return register.length == 0 ? register
                : new String[]{register[0].replace("/service/2/device_register/", "/service/2/app_log/")};
    }

    @Override
    public String toString() {
        return "UrlConfig(" + name + ")";
    }
}
