package com.garreza.sweet.common.faceadjust;

/**
 * 美型默认值: per-item default levels (0..100) that replace the built-in defaults of the face
 * adjust items. A negative level means "no default for this item", and the built-in one applies.
 */
public interface FaceAdjustDefaults {
    int getFaceShapeLevel();

    int getLipLevel();

    int getEyeShapeLevel();

    int getLongNoseLevel();

    int getNoseLevel();

    int getShrunkLevel();

    int getMouthLevel();

    int getJawLevel();

    int getCutFaceLevel();

    int getSmallFaceLevel();

    int getBigEyeLevel();

    int getThinNoseLevel();

    int getForeheadLevel();

    int getCheekBoneLevel();

    int getMandibleLevel();
}
