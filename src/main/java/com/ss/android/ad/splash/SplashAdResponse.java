/*
 * Result of a SplashNetWork request: a JSON payload and a success flag, both copied from a Builder
 * by the public constructor.
 */
package com.ss.android.ad.splash;

import org.json.JSONObject;

public final class SplashAdResponse {

    private JSONObject mData;

    /**
     * False unless the builder's isSuccessFul(true) was called, so an untouched builder yields a
     * failed response.
     */
    private boolean mIsSuccessFul;

    public SplashAdResponse(Builder builder) {
        this.mData = builder.mData;
        this.mIsSuccessFul = builder.mIsSuccessFul;
    }

    /**
     * Null when the builder's data was never set.
     */
    public JSONObject getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mIsSuccessFul;
    }

    public static class Builder {
        private JSONObject mData;

        private boolean mIsSuccessFul;

        public Builder data(JSONObject data) {
            this.mData = data;
            return this;
        }

        public Builder isSuccessFul(boolean isSuccess) {
            this.mIsSuccessFul = isSuccess;
            return this;
        }
    }

}
