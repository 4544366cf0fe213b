/*
 * Holds the host app's identifying values (context, name, id, channel, version name and version
 * code), filled either field by field after the public no-arg constructor or through Builder,
 * whose setters chain and whose build() copies every collected value into a new instance.
 */
package com.ss.android.adwebview.base.api;

import android.content.Context;

/**
 * 必须参数类
 */
public class AdWebViewCommonParams {

    /**
     * application context
     */
    public Context appContext;

    /**
     * app name eg: news_article
     */
    public String appName;

    /**
     * app id
     */
    public String appId;

    /**
     * app channel eg: 合作的渠道名
     */
    public String channel;

    /**
     * app version eg: 6.9.0
     */
    public String appVersion;

    /**
     * app version code
     */
    public String versionCode;

    AdWebViewCommonParams(Builder builder) {
        // Only the application context is kept, so a passed Activity is not retained; a Builder
        // used without appContext fails here because mContext is still null.
        this.appContext = builder.mContext.getApplicationContext();
        this.appName = builder.mAppName;
        this.appId = builder.mAppId;
        this.channel = builder.mChannel;
        this.appVersion = builder.mAppVersion;
        this.versionCode = builder.mVersionCode;
    }

    /**
     * Leaves every field null; callers then assign the public fields directly.
     */
    public AdWebViewCommonParams() {
    }

    public static class Builder {
        private Context mContext;
        private String mAppName;
        private String mAppId;
        private String mChannel;
        private String mAppVersion;
        private String mVersionCode;

        public Builder appContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder channel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder appVersion(String versionName) {
            mAppVersion = versionName;
            return this;
        }

        public Builder versionCode(String versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        /**
         * Each call creates a new instance, so one Builder can produce several independent params
         * objects.
         */
        public AdWebViewCommonParams build() {
            return new AdWebViewCommonParams(this);
        }

    }
}
