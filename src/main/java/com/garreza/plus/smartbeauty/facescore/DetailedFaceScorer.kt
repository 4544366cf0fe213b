/*
 * Turns a FaceAttributes value into five integer feature scores. Each method first splits on
 * isFemale, then on bands of faceLong (or of eye, for eye size), and within a band usually scales
 * linearly with faceWidth around the 0.5 midpoint. Because when branches are tried in order, each
 * band's lower bound is implied by the branches before it. Results are truncated toward zero by
 * toInt. No state is kept, so each call depends only on its argument.
 */
package com.garreza.plus.smartbeauty.facescore

import kotlin.math.abs

class DetailedFaceScorer : BaseFaceScorer() {
    /**
     * For females the score steps up with faceLong, and only the band below 0.99 depends on width:
     * faceWidth 0.25 gives 30 + 10 = 40. Males score only when faceLong is exactly 1 and the width
     * is at least 0.5: width 0.75 gives 7.
     */
    override fun getCheekScore(faceAttr: FaceAttributes): Int = when {
        faceAttr.isFemale && faceAttr.faceLong < 0.35f -> 0
        faceAttr.isFemale && faceAttr.faceLong < 0.65f -> 18
        faceAttr.isFemale && faceAttr.faceLong < 0.8f -> 20
        faceAttr.isFemale && faceAttr.faceLong < 0.99 && faceAttr.faceWidth < 0.5 -> (30 + 40 * faceAttr.faceWidth).toInt()
        faceAttr.isFemale -> 50
        !faceAttr.isFemale && faceAttr.faceLong == 1f && faceAttr.faceWidth < 0.5 -> 0
        !faceAttr.isFemale && faceAttr.faceLong == 1f && faceAttr.faceWidth >= 0.5 -> (30 * (faceAttr.faceWidth - 0.5)).toInt()
        else -> 0
    }

    /**
     * A width below 0.5 scores 0. Above that, a female's slope is 60 or 80, depending on faceLong:
     * length 0.7 and width 0.75 give 20. Males score only with faceLong in [0.35, 0.65) or at
     * least 1.
     */
    override fun getJawWidthScore(faceAttr: FaceAttributes): Int = when {
        faceAttr.isFemale && faceAttr.faceWidth < 0.5f -> 0
        faceAttr.isFemale && faceAttr.faceLong < 0.65f -> (60 * (faceAttr.faceWidth - 0.5)).toInt()
        faceAttr.isFemale -> (80 * (faceAttr.faceWidth - 0.5)).toInt()
        !faceAttr.isFemale && faceAttr.faceLong >= 0.35f && faceAttr.faceLong < 0.65f && faceAttr.faceWidth < 0.5f -> 0
        !faceAttr.isFemale && faceAttr.faceLong >= 0.35f && faceAttr.faceLong < 0.65f -> (30 * (faceAttr.faceWidth - 0.5)).toInt()
        !faceAttr.isFemale && faceAttr.faceLong >= 1 && faceAttr.faceWidth < 0.5f -> 0
        !faceAttr.isFemale && faceAttr.faceLong >= 1 -> (20 * (faceAttr.faceWidth - 0.5)).toInt()
        else -> 0
    }

    override fun getCheekboneScore(faceAttr: FaceAttributes): Int {
        // Score for the narrowest face and for a face of medium width, picked by face length
        val (narrowScore, mediumScore) = when {
            // These are narrow and medium anchor pairs for each length band, used by the
            // interpolation below.
            faceAttr.isFemale && faceAttr.faceLong <= 0 -> 50 to 20
            faceAttr.isFemale && faceAttr.faceLong < 0.22f -> 30 to 20
            faceAttr.isFemale && faceAttr.faceLong < 0.35f -> 25 to 15
            // Female mid-length faces skip the anchors and score the distance from width 0.5:
            // width 0.25 gives 17.
            faceAttr.isFemale && faceAttr.faceLong < 0.65f -> return (70 * abs(faceAttr.faceWidth - 0.5f)).toInt()
            faceAttr.isFemale && faceAttr.faceLong >= 0.65f && faceAttr.faceLong < 0.8f -> 25 to 10
            faceAttr.isFemale && faceAttr.faceLong < 0.99f -> 45 to 15
            faceAttr.isFemale -> 40 to 20
            !faceAttr.isFemale && faceAttr.faceLong <= 0 -> 50 to 50
            !faceAttr.isFemale && faceAttr.faceLong < 0.22f -> 45 to 50
            !faceAttr.isFemale && faceAttr.faceLong < 0.35f -> 45 to 45
            !faceAttr.isFemale && faceAttr.faceLong < 0.65f -> 45 to 20
            !faceAttr.isFemale && faceAttr.faceLong < 0.8f -> 40 to 30
            !faceAttr.isFemale && faceAttr.faceLong < 0.99f -> 40 to 30
            else -> 40 to 35
        }
        // The score falls linearly from narrowScore at width 0 to mediumScore at 0.5, then to 0 at
        // width 1. For female faceLong 0.1 (30 to 20), width 0.25 gives 25 and width 0.75 gives
        // 10.
        return if (faceAttr.faceWidth < 0.5f) {
            (narrowScore - (narrowScore - mediumScore) * 2.0 * faceAttr.faceWidth).toInt()
        } else {
            (mediumScore - mediumScore * 2 * (faceAttr.faceWidth - 0.5)).toInt()
        }
    }

    /**
     * Branches mix Int and Float values, and the trailing toInt truncates them all. Only faceLong
     * below 0.35 scores: for a male with length 0.1 and width 0.75, the score is 12.
     */
    override fun getChinLengthScore(faceAttr: FaceAttributes): Int = when {
        faceAttr.isFemale && faceAttr.faceLong <= 0 -> (25 + 10 * faceAttr.faceWidth).toInt()
        faceAttr.isFemale && faceAttr.faceLong < 0.22f && faceAttr.faceWidth < 0.5f -> 5
        faceAttr.isFemale && faceAttr.faceLong < 0.22f -> 5 + 30 * (faceAttr.faceWidth - 0.5f)
        faceAttr.isFemale && faceAttr.faceLong < 0.35f && faceAttr.faceWidth < 0.5f -> 0
        faceAttr.isFemale && faceAttr.faceLong < 0.35f -> 40 * (faceAttr.faceWidth - 0.5f)
        !faceAttr.isFemale && faceAttr.faceLong <= 0 && faceAttr.faceWidth < 0.5f -> 0
        !faceAttr.isFemale && faceAttr.faceLong <= 0 -> 60 * (faceAttr.faceWidth - 0.5f)
        !faceAttr.isFemale && faceAttr.faceLong < 0.22f && faceAttr.faceWidth < 0.5f -> 20 * faceAttr.faceWidth
        !faceAttr.isFemale && faceAttr.faceLong < 0.22f -> 10 + 10 * (faceAttr.faceWidth - 0.5f)
        !faceAttr.isFemale && faceAttr.faceLong < 0.35f && faceAttr.faceWidth < 0.5f -> 0
        !faceAttr.isFemale && faceAttr.faceLong < 0.35f -> 30 * (faceAttr.faceWidth - 0.5f)
        else -> 0
    }.toInt()

    /**
     * Eye size, not face shape, drives this score. For females it falls from 50 to 30 at eye 0.5,
     * then declines slowly. For males, eye 0.25 gives 27, and any eye of 0.5 or more gives a flat
     * 25.
     */
    override fun getEyeSizeScore(faceAttr: FaceAttributes): Int = when {
        faceAttr.isFemale && faceAttr.eye <= 0 -> 50
        faceAttr.isFemale && faceAttr.eye < 0.5 -> 50 - 40 * faceAttr.eye
        faceAttr.isFemale && faceAttr.eye >= 0.5 -> 30 - 10f * abs(faceAttr.eye - 0.5)
        !faceAttr.isFemale && faceAttr.eye < 0.5 -> 40 - 50f * faceAttr.eye
        !faceAttr.isFemale -> 25
        else -> 0
    }.toInt()
}
