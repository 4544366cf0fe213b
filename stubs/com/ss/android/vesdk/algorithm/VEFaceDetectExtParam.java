// Stand-in for the VE SDK's VEFaceDetectExtParam (outside SDK, not served): face detection options; a plain value holder.
package com.ss.android.vesdk.algorithm;

public class VEFaceDetectExtParam {
    private int mDectectIntervalTime;
    private boolean mImageMode;
    private boolean mUseFastModel;

    public int getDectectIntervalTime() { return mDectectIntervalTime; }
    public boolean isImageMode() { return mImageMode; }
    public boolean isUseFastModel() { return mUseFastModel; }
    public void setUseFastModel(boolean v) { mUseFastModel = v; }
}
