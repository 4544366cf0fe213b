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

    /** Copies the media SDK's result; null gives null. */
    public static VEFaceAttributeInfo convert(com.ss.android.medialib.model.FaceAttributeInfo src) {
        if (src == null) return null;
        com.ss.android.medialib.model.FaceAttribute[] in = src.getInfo();
        if (in == null) return new VEFaceAttributeInfo(null);
        VEFaceAttribute[] out = new VEFaceAttribute[in.length];
        for (int i = 0; i < in.length; i++) {
            com.ss.android.medialib.model.FaceAttribute s = in[i];
            if (s == null) continue;
            VEFaceAttribute o = new VEFaceAttribute();
            o.setAge(s.getAge());
            o.setBoyProb(s.getBoyProb());
            o.setAttractive(s.getAttractive());
            o.setHappyScore(s.getHappyScore());
            o.setExpressionType(s.getExpressionType());
            o.setRealFaceProb(s.getRealFaceProb());
            o.setQuality(s.getQuality());
            out[i] = o;
        }
        return new VEFaceAttributeInfo(out);
    }
}
