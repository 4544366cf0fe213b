/*
 * Holds one computed set of beauty adjustment levels plus the detected gender.
 * SmartBeautyResultHandler.computeBeauty builds it from FaceScorer outputs and keeps it as its
 * current result. Callers read the levels through getters. Fields are assigned only in the
 * constructor and no setters exist, so a new measurement means a new object.
 */
package com.garreza.plus.smartbeauty;

/**
 * 智能美颜结果
 */
public class SmartBeautyResult {

    /**
     * True unless the detector reported gender 1.0. The handler reports the same face as 0 when
     * male and 1 otherwise.
     */
    private boolean male;
    private int cutFaceLevel;
    private int smallFaceLevel;
    private int bigEyeLevel;
    private int thinNoseLevel;
    private int forHeadLevel;
    private int thinCheekboneLevel;
    private int thinMandibleLevel;
    private int wrinkleLevel;
    private int eyeDistLevel;
    private int eyeMoveLevel;
    private int chinLevel;
    private int longNoseLevel;
    private int eyeBagLevel;
    private int shrunkLevel;
    private int mouthLevel;

    /**
     * Fifteen positional int arguments follow the flag, so a swap compiles silently. The handler
     * passes them in exactly this order: wrinkleLevel comes from FaceScorer.getLipScore,
     * eyeMoveLevel from getBrowScore, eyeBagLevel from getMouthScore, and shrunkLevel from
     * getNoseTipScore.
     */
    public SmartBeautyResult(boolean male, int cutFaceLevel, int smallFaceLevel,int bigEyeLevel, int thinNoseLevel, int forHeadLevel
            , int thinCheekboneLevel, int thinMandibleLevel, int wrinkleLevel, int eyeDistLevel, int eyeMoveLevel, int chinLevel, int longNoseLevel
            , int eyeBagLevel,int shrunkLevel,int mouthLevel) {
        this.male = male;
        this.cutFaceLevel=cutFaceLevel;
        this.smallFaceLevel = smallFaceLevel;
        this.bigEyeLevel = bigEyeLevel;
        this.thinNoseLevel = thinNoseLevel;
        this.forHeadLevel = forHeadLevel;
        this.thinCheekboneLevel = thinCheekboneLevel;
        this.thinMandibleLevel = thinMandibleLevel;
        this.wrinkleLevel = wrinkleLevel;
        this.eyeDistLevel = eyeDistLevel;
        this.eyeMoveLevel = eyeMoveLevel;
        this.chinLevel = chinLevel;
        this.longNoseLevel = longNoseLevel;
        this.eyeBagLevel = eyeBagLevel;
        this.shrunkLevel = shrunkLevel;
        this.mouthLevel = mouthLevel;
    }

    /**
     * 瘦鼻
     */
    public int getThinNoseLevel() {
        return thinNoseLevel;
    }

    /**
     * 瘦额头
     */
    public int getForHeadLevel() {
        return forHeadLevel;
    }

    /**
     * 瘦颧骨
     */
    public int getThinCheekboneLevel() {
        return thinCheekboneLevel;
    }

    /**
     * 瘦下颚骨
     */
    public int getThinMandibleLevel() {
        return thinMandibleLevel;
    }

    /**
     * 瘦脸
     */
    public int getCutFaceLevel() {
        // Filled by the handler from FaceScorer.getChinLengthScore.
        return cutFaceLevel;
    }

    /**
     * 小头
     */
    public int getSmallFaceLevel() {
        // Filled by the handler from FaceScorer.getCheekScore.
        return smallFaceLevel;
    }

    /**
     * 大眼
     */
    public int getBigEyeLevel() {
        return bigEyeLevel;
    }

    /**
     * Lists every level but leaves out the male flag.
     */
    @Override
    public String toString() {
        return "SmartBeautyResult{" +
                "cutFaceLevel=" + cutFaceLevel+
                ", smallFaceLevel=" + smallFaceLevel +
                ", bigEyeLevel=" + bigEyeLevel +
                ", thinNoseLevel=" + thinNoseLevel +
                ", forHeadLevel=" + forHeadLevel +
                ", thinCheekboneLevel=" + thinCheekboneLevel +
                ", thinMandibleLevel=" + thinMandibleLevel +
                ", wrinkleLevel=" + wrinkleLevel +
                ", eyeDistLevel=" + eyeDistLevel +
                ", eyeMoveLevel=" + eyeMoveLevel +
                ", chinLevel=" + chinLevel +
                ", longNoseLevel=" + longNoseLevel +
                ", eyeBagLevel=" + eyeBagLevel +
                ", shrunkLevel=" + shrunkLevel +
                ", mouthLevel=" + mouthLevel +
                '}';
    }

    public int getWrinkleLevel() {
        return wrinkleLevel;
    }

    public int getEyeDistLevel() {
        return eyeDistLevel;
    }

    public int getEyeMoveLevel() {
        return eyeMoveLevel;
    }

    public int getChinLevel() {
        return chinLevel;
    }

    public int getLongNoseLevel() {
        return longNoseLevel;
    }

    public int getEyeBagLevel() {
        return eyeBagLevel;
    }

    public int getShrunkLevel() {
        return shrunkLevel;
    }

    public int getMouthLevel() {
        return mouthLevel;
    }

    public boolean isMale() {
        return male;
    }
}
