// Stand-in for the splash ad SDK's TrackUrlResponse (outside SDK, not served): the result of a
// track url request.
package com.ss.android.ad.splash.core.track;

public class TrackUrlResponse {
    private final int mResponseCode;
    private final String mUserAgent;

    private TrackUrlResponse(Builder b) {
        mResponseCode = b.responseCode;
        mUserAgent = b.userAgent;
    }

    public static class Builder {
        int responseCode;
        String userAgent;

        public Builder responseCode(int code) { responseCode = code; return this; }
        public Builder userAgent(String ua) { userAgent = ua; return this; }
        public TrackUrlResponse build() { return new TrackUrlResponse(this); }
    }
}
