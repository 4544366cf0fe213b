// Stand-in for the ad web view SDK's PayException (outside SDK, not served): a pay failure with
// the string resource of its message.
package com.ss.android.adwebview.thirdlib.pay;

public class PayException extends Exception {
    private final int mErrResId;

    public PayException(int errResId) {
        mErrResId = errResId;
    }

    public int getErrResId() {
        return mErrResId;
    }
}
