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

    /** Copies the media SDK's result; null gives null. */
    public static VEFaceDetectInfo covert(com.ss.android.medialib.model.FaceDetectInfo src) {
        if (src == null) return null;
        com.ss.android.medialib.model.FaceDetect[] in = src.getInfo();
        if (in == null) return new VEFaceDetectInfo(null);
        VEFaceDetect[] out = new VEFaceDetect[in.length];
        for (int i = 0; i < in.length; i++) {
            com.ss.android.medialib.model.FaceDetect s = in[i];
            if (s == null) continue;
            VEFaceDetect o = new VEFaceDetect();
            o.setRect(s.getRect());
            o.setScore(s.getScore());
            o.setId(s.getId());
            o.setYaw(s.getYaw());
            o.setPitch(s.getPitch());
            o.setRoll(s.getRoll());
            out[i] = o;
        }
        return new VEFaceDetectInfo(out);
    }
}
