// Stand-in for the media SDK's FaceAttributeInfo (outside SDK, not served): the faces of one detection
// result, held as the VE SDK's VEFaceAttribute; a plain value holder.
package com.ss.android.medialib.model;

import com.ss.android.vesdk.faceinfo.VEFaceAttribute;

public class FaceAttributeInfo {
    private VEFaceAttribute[] info;

    public FaceAttributeInfo() {
    }

    public FaceAttributeInfo(VEFaceAttribute[] info) {
        this.info = info;
    }

    public VEFaceAttribute[] getInfo() { return info; }

    public void setInfo(VEFaceAttribute[] info) { this.info = info; }
}
