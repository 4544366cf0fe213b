// Stand-in for the VE SDK's VEFaceBeautyDetectExtParam (outside SDK, not served): face beauty detection options; a plain value holder.
package com.ss.android.vesdk.algorithm;

public class VEFaceBeautyDetectExtParam {
    private boolean mUseV3Model;

    public boolean isUseV3Model() { return mUseV3Model; }
}
