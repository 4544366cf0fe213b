// Stand-in for the media SDK's FaceDetectInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.medialib.model;

public class FaceDetectInfo {
    private FaceDetect[] info;

    public FaceDetectInfo() {
    }

    public FaceDetectInfo(FaceDetect[] info) {
        this.info = info;
    }

    public FaceDetect[] getInfo() { return info; }

    public void setInfo(FaceDetect[] info) { this.info = info; }
}
