// Stand-in for the ad web view SDK's pay session interface (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.pay;

public interface SSPaySession {
    void start() throws PayException;

    void notifyResult(String result);
}
