// Stand-in for the VE SDK's VESmartBeauty (outside SDK, not served): one face's smart-beauty measures and their confidence; a plain value holder.
package com.ss.android.vesdk.faceinfo;

public class VESmartBeauty {
    private float face;
    private float faceScore;
    private float faceLong;
    private float faceLongScore;
    private float eye;
    private float eyeScore;
    private float jaw;
    private float jawScore;
    private float faceWidth;
    private float faceWidthScore;
    private float faceSmooth;
    private float faceSmoothScore;
    private float noseWidth;
    private float noseWidthScore;
    private float foreHead;
    private float foreHeadScore;
    private float chin;
    private float chinScore;
    private float lwrinkle;
    private float lwrinkleScore;
    private float rwrinkle;
    private float rwrinkleScore;
    private float leyebag;
    private float leyebagScore;
    private float reyebag;
    private float reyebagScore;
    private float faceratio;
    private float faceratioScore;
    private float mouthwidth;
    private float mouthwidthScore;
    private float eyeshape;
    private float eyeshapeScore;
    private float eyedist;
    private float eyedistScore;
    private float eyebrowdist;
    private float eyebrowdistScore;
    private float age;
    private float gender;

    public float getFace() { return face; }
    public void setFace(float v) { face = v; }
    public float getFaceScore() { return faceScore; }
    public void setFaceScore(float v) { faceScore = v; }
    public float getFaceLong() { return faceLong; }
    public void setFaceLong(float v) { faceLong = v; }
    public float getFaceLongScore() { return faceLongScore; }
    public void setFaceLongScore(float v) { faceLongScore = v; }
    public float getEye() { return eye; }
    public void setEye(float v) { eye = v; }
    public float getEyeScore() { return eyeScore; }
    public void setEyeScore(float v) { eyeScore = v; }
    public float getJaw() { return jaw; }
    public void setJaw(float v) { jaw = v; }
    public float getJawScore() { return jawScore; }
    public void setJawScore(float v) { jawScore = v; }
    public float getFaceWidth() { return faceWidth; }
    public void setFaceWidth(float v) { faceWidth = v; }
    public float getFaceWidthScore() { return faceWidthScore; }
    public void setFaceWidthScore(float v) { faceWidthScore = v; }
    public float getFaceSmooth() { return faceSmooth; }
    public void setFaceSmooth(float v) { faceSmooth = v; }
    public float getFaceSmoothScore() { return faceSmoothScore; }
    public void setFaceSmoothScore(float v) { faceSmoothScore = v; }
    public float getNoseWidth() { return noseWidth; }
    public void setNoseWidth(float v) { noseWidth = v; }
    public float getNoseWidthScore() { return noseWidthScore; }
    public void setNoseWidthScore(float v) { noseWidthScore = v; }
    public float getForeHead() { return foreHead; }
    public void setForeHead(float v) { foreHead = v; }
    public float getForeHeadScore() { return foreHeadScore; }
    public void setForeHeadScore(float v) { foreHeadScore = v; }
    public float getChin() { return chin; }
    public void setChin(float v) { chin = v; }
    public float getChinScore() { return chinScore; }
    public void setChinScore(float v) { chinScore = v; }
    public float getLwrinkle() { return lwrinkle; }
    public void setLwrinkle(float v) { lwrinkle = v; }
    public float getLwrinkleScore() { return lwrinkleScore; }
    public void setLwrinkleScore(float v) { lwrinkleScore = v; }
    public float getRwrinkle() { return rwrinkle; }
    public void setRwrinkle(float v) { rwrinkle = v; }
    public float getRwrinkleScore() { return rwrinkleScore; }
    public void setRwrinkleScore(float v) { rwrinkleScore = v; }
    public float getLeyebag() { return leyebag; }
    public void setLeyebag(float v) { leyebag = v; }
    public float getLeyebagScore() { return leyebagScore; }
    public void setLeyebagScore(float v) { leyebagScore = v; }
    public float getReyebag() { return reyebag; }
    public void setReyebag(float v) { reyebag = v; }
    public float getReyebagScore() { return reyebagScore; }
    public void setReyebagScore(float v) { reyebagScore = v; }
    public float getFaceratio() { return faceratio; }
    public void setFaceratio(float v) { faceratio = v; }
    public float getFaceratioScore() { return faceratioScore; }
    public void setFaceratioScore(float v) { faceratioScore = v; }
    public float getMouthwidth() { return mouthwidth; }
    public void setMouthwidth(float v) { mouthwidth = v; }
    public float getMouthwidthScore() { return mouthwidthScore; }
    public void setMouthwidthScore(float v) { mouthwidthScore = v; }
    public float getEyeshape() { return eyeshape; }
    public void setEyeshape(float v) { eyeshape = v; }
    public float getEyeshapeScore() { return eyeshapeScore; }
    public void setEyeshapeScore(float v) { eyeshapeScore = v; }
    public float getEyedist() { return eyedist; }
    public void setEyedist(float v) { eyedist = v; }
    public float getEyedistScore() { return eyedistScore; }
    public void setEyedistScore(float v) { eyedistScore = v; }
    public float getEyebrowdist() { return eyebrowdist; }
    public void setEyebrowdist(float v) { eyebrowdist = v; }
    public float getEyebrowdistScore() { return eyebrowdistScore; }
    public void setEyebrowdistScore(float v) { eyebrowdistScore = v; }
    public float getAge() { return age; }
    public void setAge(float v) { age = v; }
    public float getGender() { return gender; }
    public void setGender(float v) { gender = v; }
}
