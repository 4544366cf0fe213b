// Stand-in for the VE SDK's VEFaceAttribute (outside SDK, not served): one face's attributes from face detection; a plain value holder.
package com.ss.android.vesdk.faceinfo;

public class VEFaceAttribute {
    private float age;
    private float boyProb;
    private float attractive;
    private float happyScore;
    private int expressionType;
    private float realFaceProb;
    private float quality;

    public float getAge() { return age; }
    public void setAge(float v) { age = v; }
    public float getBoyProb() { return boyProb; }
    public void setBoyProb(float v) { boyProb = v; }
    public float getAttractive() { return attractive; }
    public void setAttractive(float v) { attractive = v; }
    public float getHappyScore() { return happyScore; }
    public void setHappyScore(float v) { happyScore = v; }
    public int getExpressionType() { return expressionType; }
    public void setExpressionType(int v) { expressionType = v; }
    public float getRealFaceProb() { return realFaceProb; }
    public void setRealFaceProb(float v) { realFaceProb = v; }
    public float getQuality() { return quality; }
    public void setQuality(float v) { quality = v; }
}
