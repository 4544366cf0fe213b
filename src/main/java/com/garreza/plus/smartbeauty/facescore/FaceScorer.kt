/*
 * Declares fifteen scoring methods, each mapping one FaceAttributes value to an Int score for a
 * single facial feature. Because scorers share this contract, one implementation can replace
 * another.
 */
package com.garreza.plus.smartbeauty.facescore

interface FaceScorer {
    fun getChinLengthScore(faceAttr: FaceAttributes): Int
    fun getCheekScore(faceAttr: FaceAttributes): Int
    fun getJawWidthScore(faceAttr: FaceAttributes): Int
    fun getCheekboneScore(faceAttr: FaceAttributes): Int
    fun getEyeSizeScore(faceAttr: FaceAttributes): Int

    /**
     * Neither DetailedFaceScorer nor SimpleFaceScorer overrides these ten, so both inherit them
     * unchanged.
     */
    fun getNoseWidthScore(faceAttr: FaceAttributes): Int
    fun getMouthScore(faceAttr: FaceAttributes): Int
    fun getForeheadScore(faceAttr: FaceAttributes): Int
    fun getBrowScore(faceAttr: FaceAttributes): Int
    fun getEyeDistanceScore(faceAttr: FaceAttributes): Int
    fun getNoseTipScore(faceAttr: FaceAttributes): Int
    fun getLipScore(faceAttr: FaceAttributes): Int
    fun getLipWidthScore(faceAttr: FaceAttributes): Int
    fun getChinScore(faceAttr: FaceAttributes): Int
    fun getNoseBridgeScore(faceAttr: FaceAttributes): Int
}
