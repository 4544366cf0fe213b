// Stand-in for the Huawei Camera Kit's CameraInfo (outside SDK, not served): a camera's facing; a plain value holder.
package com.huawei.camera.camerakit;

public class CameraInfo {
    private final int mFacingType;

    public CameraInfo(int facingType) {
        mFacingType = facingType;
    }

    public int getFacingType() {
        return mFacingType;
    }
}
