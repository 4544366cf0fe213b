// Stand-in for the download SDK's AppInfo (outside SDK, not served): the host app's id and name.
package com.ss.android.download.api.model;

public class AppInfo {
    private final String mAppId;
    private final String mAppName;

    private AppInfo(Builder b) {
        mAppId = b.appId;
        mAppName = b.appName;
    }

    public static class Builder {
        String appId;
        String appName;

        public Builder appId(String id) { appId = id; return this; }
        public Builder appName(String name) { appName = name; return this; }
        public AppInfo build() { return new AppInfo(this); }
    }
}
