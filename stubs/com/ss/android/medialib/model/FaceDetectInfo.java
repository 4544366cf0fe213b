// Stand-in for the media SDK's FaceDetectInfo (outside SDK, not served): the faces of one detection
// result, held as the VE SDK's VEFaceDetect; a plain value holder.
package com.ss.android.medialib.model;

import com.ss.android.vesdk.faceinfo.VEFaceDetect;

public class FaceDetectInfo {
    private VEFaceDetect[] info;

    public FaceDetectInfo() {
    }

    public FaceDetectInfo(VEFaceDetect[] info) {
        this.info = info;
    }

    public VEFaceDetect[] getInfo() { return info; }

    public void setInfo(VEFaceDetect[] info) { this.info = info; }
}
