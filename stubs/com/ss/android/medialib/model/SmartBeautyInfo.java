// Stand-in for the media SDK's SmartBeautyInfo (outside SDK, not served): the faces of one detection
// result, held as the VE SDK's VESmartBeauty; a plain value holder.
package com.ss.android.medialib.model;

import com.ss.android.vesdk.faceinfo.VESmartBeauty;

public class SmartBeautyInfo {
    private VESmartBeauty[] info;

    public SmartBeautyInfo() {
    }

    public SmartBeautyInfo(VESmartBeauty[] info) {
        this.info = info;
    }

    public VESmartBeauty[] getInfo() { return info; }

    public void setInfo(VESmartBeauty[] info) { this.info = info; }
}
