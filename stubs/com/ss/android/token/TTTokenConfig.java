// Stand-in for the account SDK's TTTokenConfig (outside SDK, not served): token refresh settings.
package com.ss.android.token;

public class TTTokenConfig {
    private long updateInterval;
    private boolean tokenSign;

    public TTTokenConfig setUpdateInterval(long intervalMs) {
        this.updateInterval = intervalMs;
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        this.tokenSign = sign;
        return this;
    }
}
