/*
 * Holds a splash ad's four jump links (web, open, app-open and pending-open URLs). They are filled
 * through the nested Builder's chained setters and read back through plain getters, and
 * SplashAdInfo stores one of these objects as its extra info. The object has no setters, so its
 * values are fixed once build() returns.
 */
package com.ss.android.ad.splash;

public class SplashAdExtraInfo {
    private String mAdWebUrl;
    private String mAdOpenUrl;
    private String mAdAppOpenUrl;
    private String mPendingOpenUrl;


    /**
     * Copies each of the builder's four fields; any URL whose setter was never called stays null.
     */
    public SplashAdExtraInfo(Builder builder) {
        this.mAdWebUrl = builder.mAdWebUrl;
        this.mAdOpenUrl = builder.mAdOpenUrl;
        this.mAdAppOpenUrl = builder.mAdAppOpenUrl;
        this.mPendingOpenUrl = builder.mPendingOpenUrl;
    }

    public String getAdWebUrl() {
        return mAdWebUrl;
    }

    public String getAdOpenUrl() {
        return mAdOpenUrl;
    }

    public String getAdAppOpenUrl() {
        return mAdAppOpenUrl;
    }

    public String getPendingOpenUrl() {
        return mPendingOpenUrl;
    }

    public static class Builder {
        private String mAdWebUrl;
        private String mAdOpenUrl;
        private String mAdAppOpenUrl;
        private String mPendingOpenUrl;

        public Builder setAdWebUrl(String webUrl) {
            this.mAdWebUrl = webUrl;
            return this;
        }

        public Builder setAdOpenUrl(String openUrl) {
            this.mAdOpenUrl = openUrl;
            return this;
        }

        public Builder setAdAppOpenUrl(String appOpenUrl) {
            this.mAdAppOpenUrl = appOpenUrl;
            return this;
        }

        public Builder setPendingOpenUrl(String pendingOpenUrl) {
            this.mPendingOpenUrl = pendingOpenUrl;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so later setter calls do
         * not change one already built.
         */
        public SplashAdExtraInfo build() {
            return new SplashAdExtraInfo(this);
        }
    }
}
