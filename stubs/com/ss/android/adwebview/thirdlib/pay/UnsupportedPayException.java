// Stand-in for the ad web view SDK's UnsupportedPayException (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.pay;

public class UnsupportedPayException extends PayException {
    public UnsupportedPayException() {
        super(0);
    }
}
