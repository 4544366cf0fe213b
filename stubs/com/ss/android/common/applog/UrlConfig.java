// Stand-in for the analytics SDK's UrlConfig (outside SDK, not served): names the report
// endpoint set the SDK would use. This stand-in sends nothing, so it carries no address.
package com.ss.android.common.applog;

public class UrlConfig {
    public static final UrlConfig SIG_ALIYUN = new UrlConfig("sig_aliyun");

    private final String name;

    private UrlConfig(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UrlConfig(" + name + ")";
    }
}
