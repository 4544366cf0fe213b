// Stand-in for the VE SDK's VEFaceDetectInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.vesdk.faceinfo;

public class VEFaceDetectInfo {
    private VEFaceDetect[] info;

    public VEFaceDetectInfo() {
    }

    public VEFaceDetectInfo(VEFaceDetect[] info) {
        this.info = info;
    }

    public VEFaceDetect[] getInfo() { return info; }

    public void setInfo(VEFaceDetect[] info) { this.info = info; }

    /** The media SDK's result, whose faces are already of this SDK's type; null gives null. */
    public static VEFaceDetectInfo covert(com.ss.android.medialib.model.FaceDetectInfo src) {
        return src == null ? null : new VEFaceDetectInfo(src.getInfo());
    }
}
