// Stand-in for the VE SDK's VEHDRNetDetectExtParam (outside SDK, not served): HDR-net detection options; a plain value holder.
package com.ss.android.vesdk.algorithm;

public class VEHDRNetDetectExtParam {
    private boolean mUseExternalModel;
    private String mModelPath;

    public boolean isUseExternalModel() { return mUseExternalModel; }
    public void setUseExternalModel(boolean v) { mUseExternalModel = v; }
    public String getModelPath() { return mModelPath; }
    public void setModelPath(String v) { mModelPath = v; }
}
