/*
 * Scores face attributes as integers, but only eye size, nose width and forehead compute a value
 * here, and every other scoring method returns -1. Each of the three reads one FaceAttributes
 * field. Nose width and forehead first call isRoundFace() to choose between two piecewise-linear
 * curves. No state is kept, so the methods can be called in any order and a subclass can override
 * any one of them alone.
 */
package com.garreza.plus.smartbeauty.facescore

import kotlin.math.pow

open class BaseFaceScorer : FaceScorer {

    override fun getEyeSizeScore(faceAttr: FaceAttributes): Int {
        // p stays at 1.5 when eye is exactly 0, which gives the top score of 45.
        var p = 1.5

        if (faceAttr.eye != 0F) {
            // p falls with the square of eye: eye 0.35 gives p = 1, and eye 0.7 gives p = 0.25.
            p = (0.35 / faceAttr.eye).pow(2)
        }

        // Clamping p to 0.3..1.5 keeps the result between 9 and 45: eye 0.7 is raised to 0.3 and
        // scores 9, while eye 0.35 scores 30.
        if (p < 0.3F) {
            p = 0.3
        } else if (p > 1.5F) {
            p = 1.5
        }

        return (30 * p).toInt()
    }

    override fun getEyeDistanceScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getLipWidthScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getLipScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getNoseWidthScore(faceAttr: FaceAttributes): Int {
        var score = 0

        // On round faces the score holds at 25 up to width 0.3, then rises through joined segments
        // to 35 at 0.53 and 60 at 0.76. toInt truncates, so a Float width at a joint can score one
        // lower.
        if (faceAttr.isRoundFace()) {
            score = when {
                faceAttr.noseWidth <= 0.3F -> 25
                faceAttr.noseWidth <= 0.53F -> 25 + ((faceAttr.noseWidth - 0.3) * 0.1 / 0.23 * 100).toInt()
                faceAttr.noseWidth <= 0.76F -> 35 + ((faceAttr.noseWidth - 0.53) * 0.25 / 0.23 * 100).toInt()
                else -> 60 + ((faceAttr.noseWidth - 0.76) * 0.1 / 0.24 * 100).toInt()
            }
        } else {
            // Other faces use flatter slopes: width 0.3 gives 15, 0.53 about 25, 0.76 about 30 and
            // 1.0 about 40.
            score = when {
                faceAttr.noseWidth <= 0.3F -> (faceAttr.noseWidth * 50).toInt()
                faceAttr.noseWidth <= 0.53F -> 15 + ((faceAttr.noseWidth - 0.3) * 0.1 / 0.23 * 100).toInt()
                faceAttr.noseWidth <= 0.76F -> 25 + ((faceAttr.noseWidth - 0.53) * 0.05 / 0.23 * 100).toInt()
                else -> 30 + ((faceAttr.noseWidth - 0.76) * 0.1 / 0.24 * 100).toInt()
            }
        }

        return score
    }

    override fun getBrowScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getJawWidthScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getNoseTipScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getNoseBridgeScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getMouthScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getForeheadScore(faceAttr: FaceAttributes): Int {
        var score = 0

        if (faceAttr.isRoundFace()) {
            // Round faces use one line, 80*foreHead - 40, so after adding 50 foreHead 0 scores 10,
            // 0.5 scores 50 and 1 scores 90.
            score = (80 * faceAttr.foreHead).toInt() - 40
        } else {
            // Other faces get a gentler slope up to 0.5 (foreHead 0 scores 20) and join the
            // round-face line above it.
            score = if (faceAttr.foreHead <= 0.5F) {
                (60 * faceAttr.foreHead).toInt() - 30
            } else {
                (80 * faceAttr.foreHead).toInt() - 40
            }
        }
        return 50 + score
    }

    override fun getChinLengthScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getChinScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getCheekboneScore(faceAttr: FaceAttributes): Int {
        return -1
    }

    override fun getCheekScore(faceAttr: FaceAttributes): Int {
        return -1
    }

}
