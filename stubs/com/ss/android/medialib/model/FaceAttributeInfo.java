// Stand-in for the media SDK's FaceAttributeInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.medialib.model;

public class FaceAttributeInfo {
    private FaceAttribute[] info;

    public FaceAttributeInfo() {
    }

    public FaceAttributeInfo(FaceAttribute[] info) {
        this.info = info;
    }

    public FaceAttribute[] getInfo() { return info; }

    public void setInfo(FaceAttribute[] info) { this.info = info; }
}
