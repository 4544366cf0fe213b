// Stand-in for the VE SDK's VEFaceAttributeInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.vesdk.faceinfo;

public class VEFaceAttributeInfo {
    private VEFaceAttribute[] info;

    public VEFaceAttributeInfo() {
    }

    public VEFaceAttributeInfo(VEFaceAttribute[] info) {
        this.info = info;
    }

    public VEFaceAttribute[] getInfo() { return info; }

    public void setInfo(VEFaceAttribute[] info) { this.info = info; }

    /** The media SDK's result, whose faces are already of this SDK's type; null gives null. */
    public static VEFaceAttributeInfo convert(com.ss.android.medialib.model.FaceAttributeInfo src) {
        return src == null ? null : new VEFaceAttributeInfo(src.getInfo());
    }
}
