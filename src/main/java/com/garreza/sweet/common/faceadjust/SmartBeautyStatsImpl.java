/*
 * Holds fifteen analysis levels given once to the constructor and hands them out through the
 * FaceAdjustDefaults getters. Four getters return a constant -1 and the rest return a stored field
 * unchanged. Levels are not clamped to 0..100, so a negative level from the analysis also reaches
 * the caller as "no default".
 */
package com.garreza.sweet.common.faceadjust;

/**
 * 智能美型结果: the levels the smart-beauty analysis chose for one face, as face adjust defaults.
 * Items the analysis does not set (face shape, lip, eye shape, nose) have no default (-1); the chin
 * level stands for the jaw item.
 */
public class SmartBeautyStatsImpl implements FaceAdjustDefaults {

    /**
     * Each field is set once in the constructor, and any value is kept exactly as passed.
     */
    private final int cutFaceLevel;
    private final int smallFaceLevel;
    private final int bigEyeLevel;
    private final int thinNoseLevel;
    private final int foreheadLevel;
    private final int cheekBoneLevel;
    private final int mandibleLevel;
    private final int wrinkleLevel;
    private final int eyeDistLevel;
    private final int eyeMoveLevel;
    private final int chinLevel;
    private final int longNoseLevel;
    private final int eyeBagLevel;
    private final int shrunkLevel;
    private final int mouthLevel;

    /**
     * All arguments are positional ints, so swapping two of them still compiles. Their order is
     * not the getters' order: chinLevel is the eleventh argument and is read back through
     * getJawLevel.
     */
    public SmartBeautyStatsImpl(int cutFaceLevel, int smallFaceLevel, int bigEyeLevel, int thinNoseLevel,
                                int foreheadLevel, int cheekBoneLevel, int mandibleLevel, int wrinkleLevel,
                                int eyeDistLevel, int eyeMoveLevel, int chinLevel, int longNoseLevel,
                                int eyeBagLevel, int shrunkLevel, int mouthLevel) {
        this.cutFaceLevel = cutFaceLevel;
        this.smallFaceLevel = smallFaceLevel;
        this.bigEyeLevel = bigEyeLevel;
        this.thinNoseLevel = thinNoseLevel;
        this.foreheadLevel = foreheadLevel;
        this.cheekBoneLevel = cheekBoneLevel;
        this.mandibleLevel = mandibleLevel;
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
     * The analysis gives no level for this item, so the constant -1 lets the built-in default
     * apply; the lip, eye shape and nose getters below do the same.
     */
    @Override
    public int getFaceShapeLevel() {
        return -1;
    }

    @Override
    public int getLipLevel() {
        return -1;
    }

    @Override
    public int getEyeShapeLevel() {
        return -1;
    }

    @Override
    public int getNoseLevel() {
        return -1;
    }

    @Override
    public int getLongNoseLevel() {
        return longNoseLevel;
    }

    @Override
    public int getShrunkLevel() {
        return shrunkLevel;
    }

    @Override
    public int getMouthLevel() {
        return mouthLevel;
    }

    /**
     * The jaw item is filled from chinLevel, not from mandibleLevel, which has its own getter
     * below.
     */
    @Override
    public int getJawLevel() {
        return chinLevel;
    }

    @Override
    public int getCutFaceLevel() {
        return cutFaceLevel;
    }

    @Override
    public int getSmallFaceLevel() {
        return smallFaceLevel;
    }

    @Override
    public int getBigEyeLevel() {
        return bigEyeLevel;
    }

    @Override
    public int getThinNoseLevel() {
        return thinNoseLevel;
    }

    @Override
    public int getForeheadLevel() {
        return foreheadLevel;
    }

    @Override
    public int getCheekBoneLevel() {
        return cheekBoneLevel;
    }

    @Override
    public int getMandibleLevel() {
        return mandibleLevel;
    }
}
