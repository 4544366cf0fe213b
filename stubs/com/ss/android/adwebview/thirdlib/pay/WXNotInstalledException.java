// Stand-in for the ad web view SDK's WXNotInstalledException (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.pay;

public class WXNotInstalledException extends PayException {
    public WXNotInstalledException() {
        super(0);
    }
}
