// Stand-in for the VE SDK's VESmartBeautyInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.vesdk.faceinfo;

public class VESmartBeautyInfo {
    private VESmartBeauty[] info;

    public VESmartBeautyInfo() {
    }

    public VESmartBeautyInfo(VESmartBeauty[] info) {
        this.info = info;
    }

    public VESmartBeauty[] getInfo() { return info; }

    public void setInfo(VESmartBeauty[] info) { this.info = info; }

    /** The media SDK's result, whose faces are already of this SDK's type; null gives null. */
    public static VESmartBeautyInfo convert(com.ss.android.medialib.model.SmartBeautyInfo src) {
        return src == null ? null : new VESmartBeautyInfo(src.getInfo());
    }
}
