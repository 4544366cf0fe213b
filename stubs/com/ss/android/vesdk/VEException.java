// Stand-in for the VE SDK's VEException (outside SDK, not served): an unchecked exception carrying the SDK's return code.
package com.ss.android.vesdk;

public class VEException extends RuntimeException {
    private final int mRetCd;

    public VEException(int retCd, String msg) {
        super(msg);
        mRetCd = retCd;
    }

    public int getRetCd() { return mRetCd; }

}
