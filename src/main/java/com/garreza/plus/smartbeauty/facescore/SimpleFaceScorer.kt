/*
 * Provides a lighter variant that overrides four scores. Each depends on a single measure lying
 * above or below 0.5, with steeper female slopes. Integer truncation happens before subtraction.
 */
package com.garreza.plus.smartbeauty.facescore

class SimpleFaceScorer : BaseFaceScorer() {
    override fun getCheekboneScore(faceAttr: FaceAttributes): Int = when {
        // Only widths up to 0.5 score: width 0.25 gives 20 for females and 13 for males.
        faceAttr.isFemale && faceAttr.faceWidth <= 0.5f -> 40 - (faceAttr.faceWidth * 80).toInt()
        !faceAttr.isFemale && faceAttr.faceWidth <= 0.5f -> 25 - (faceAttr.faceWidth * 50).toInt()
        else -> 0
    }

    override fun getChinLengthScore(faceAttr: FaceAttributes): Int = when {
        faceAttr.isFemale && faceAttr.faceLong > 0.5f && faceAttr.faceWidth > 0.5f -> 0
        // Only faceLong up to 0.5 scores: length 0.25 gives 25 for females and 15 for males.
        faceAttr.isFemale && faceAttr.faceLong <= 0.5f -> 50 - (faceAttr.faceLong * 100).toInt()
        !faceAttr.isFemale && faceAttr.faceLong <= 0.5f -> 30 - (faceAttr.faceLong * 60).toInt()
        else -> 0
    }

    override fun getJawWidthScore(faceAttr: FaceAttributes): Int = when {
        // Width 0.75 gives 45 - 30 = 15 for females and 22 - 15 = 7 for males.
        faceAttr.isFemale && faceAttr.faceWidth > 0.5f -> (faceAttr.faceWidth * 60).toInt() - 30
        !faceAttr.isFemale && faceAttr.faceWidth > 0.5f -> (faceAttr.faceWidth * 30).toInt() - 15
        else -> 0
    }

    override fun getCheekScore(faceAttr: FaceAttributes): Int = when {
        // Only females with faceLong above 0.5 score: length 0.8 gives 30.
        faceAttr.isFemale && faceAttr.faceLong > 0.5f -> {
            ((faceAttr.faceLong - 0.5) * 100).toInt()
        }

        else -> 0
    }
}
