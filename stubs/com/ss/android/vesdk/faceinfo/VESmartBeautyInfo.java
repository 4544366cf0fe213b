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

    /** Copies the media SDK's result; null gives null. */
    public static VESmartBeautyInfo convert(com.ss.android.medialib.model.SmartBeautyInfo src) {
        if (src == null) return null;
        com.ss.android.medialib.model.SmartBeauty[] in = src.getInfo();
        if (in == null) return new VESmartBeautyInfo(null);
        VESmartBeauty[] out = new VESmartBeauty[in.length];
        for (int i = 0; i < in.length; i++) {
            com.ss.android.medialib.model.SmartBeauty s = in[i];
            if (s == null) continue;
            VESmartBeauty o = new VESmartBeauty();
            o.setFace(s.getFace());
            o.setFaceScore(s.getFaceScore());
            o.setFaceLong(s.getFaceLong());
            o.setFaceLongScore(s.getFaceLongScore());
            o.setEye(s.getEye());
            o.setEyeScore(s.getEyeScore());
            o.setJaw(s.getJaw());
            o.setJawScore(s.getJawScore());
            o.setFaceWidth(s.getFaceWidth());
            o.setFaceWidthScore(s.getFaceWidthScore());
            o.setFaceSmooth(s.getFaceSmooth());
            o.setFaceSmoothScore(s.getFaceSmoothScore());
            o.setNoseWidth(s.getNoseWidth());
            o.setNoseWidthScore(s.getNoseWidthScore());
            o.setForeHead(s.getForeHead());
            o.setForeHeadScore(s.getForeHeadScore());
            o.setChin(s.getChin());
            o.setChinScore(s.getChinScore());
            o.setLwrinkle(s.getLwrinkle());
            o.setLwrinkleScore(s.getLwrinkleScore());
            o.setRwrinkle(s.getRwrinkle());
            o.setRwrinkleScore(s.getRwrinkleScore());
            o.setLeyebag(s.getLeyebag());
            o.setLeyebagScore(s.getLeyebagScore());
            o.setReyebag(s.getReyebag());
            o.setReyebagScore(s.getReyebagScore());
            o.setFaceratio(s.getFaceratio());
            o.setFaceratioScore(s.getFaceratioScore());
            o.setMouthwidth(s.getMouthwidth());
            o.setMouthwidthScore(s.getMouthwidthScore());
            o.setEyeshape(s.getEyeshape());
            o.setEyeshapeScore(s.getEyeshapeScore());
            o.setEyedist(s.getEyedist());
            o.setEyedistScore(s.getEyedistScore());
            o.setEyebrowdist(s.getEyebrowdist());
            o.setEyebrowdistScore(s.getEyebrowdistScore());
            o.setAge(s.getAge());
            o.setGender(s.getGender());
            out[i] = o;
        }
        return new VESmartBeautyInfo(out);
    }
}
