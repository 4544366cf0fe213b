// Stand-in for the media SDK's SmartBeautyInfo (outside SDK, not served): the faces of one detection result; a plain value holder.
package com.ss.android.medialib.model;

public class SmartBeautyInfo {
    private SmartBeauty[] info;

    public SmartBeautyInfo() {
    }

    public SmartBeautyInfo(SmartBeauty[] info) {
        this.info = info;
    }

    public SmartBeauty[] getInfo() { return info; }

    public void setInfo(SmartBeauty[] info) { this.info = info; }
}
