// Stand-in for the VE SDK's VEHDRNetDetectExtParam (outside SDK, not served): HDR-net detection options; a plain value holder.
package com.ss.android.vesdk.algorithm;

public class VEHDRNetDetectExtParam {
    private boolean mUseExternalModel;
    private String mModelPath;

    public boolean isUseExternalModel() { return mUseExternalModel; }
    public String getModelPath() { return mModelPath; }
}
