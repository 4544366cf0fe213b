// Stand-in for the ad web view SDK's pay callback (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.pay;

public interface SSPayCallback {
    void onPayResult(int resultCode, String resultMessage);
}
