/*
 * Replaces most of the base scorer's rules with band-and-adjustment scoring, so every method here
 * returns a computed or fixed value; the cheek score is the one still inherited as -1. Each method
 * picks a base from one measurement, either as a fixed value per threshold band or from a linear
 * formula. It then adds or subtracts small amounts driven by other measurements such as faceLong,
 * faceWidth, lipRatio, eyeDistance and chin. Derived measurements such as lipRatio() and
 * eyeDistance() are called again at each comparison rather than stored. The methods share no state
 * and never call each other, so they can run in any order.
 */
package com.garreza.plus.smartbeauty.facescore

class FaceFeatureScorer : BaseFaceScorer() {

    override fun getEyeSizeScore(faceAttr: FaceAttributes): Int {
        var base = 45

        // Below 0.5 the base falls from 60 toward 45 (eye 0.2 gives 54). From 0.5 up it keeps
        // falling from 45 and reaches 25 at eye 1. Negative eye values also take this second
        // formula and score higher.
        if (faceAttr.eye >= 0F && faceAttr.eye < 0.5F) {
            base = (60 - 30 * faceAttr.eye).toInt()
        } else {
            base = (45 - 20 * (2 * faceAttr.eye - 1)).toInt()
        }

        // Wider brow gaps cost 10 or 18 points, and gaps below 0.505 cost nothing.
        if (faceAttr.browGap() >= 0.505F && faceAttr.browGap() < 0.805F) {
            base -= 10
        } else if (faceAttr.browGap() >= 0.805F) {
            base -= 18
        }

        // Narrow faces lose 10 and then regain up to about 10, so faceWidth 0.25 nets -5. Wider
        // faces lose up to 8, at faceWidth 1. toInt truncates the whole running base each time.
        if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
            base -= 10
            base = (base + 20 * faceAttr.faceWidth).toInt()
        } else {
            base = (base - 8 * (2 * faceAttr.faceWidth - 1)).toInt()
        }

        // Only faceLong of exactly 1 takes the largest penalty, and faceLong above 1 gets none.
        if (faceAttr.faceLong >= 0.655 && faceAttr.faceLong < 0.805F) {
            base -= 4
        } else if (faceAttr.faceLong >= 0.805F && faceAttr.faceLong < 1F) {
            base -= 7
        } else if (faceAttr.faceLong == 1f) {
            base -= 10
        }

        // Trace: eye 0.2 gives 54, browGap 0.6 gives 44, faceWidth 0.25 gives 39, faceLong 0.7
        // gives 35, and eyeDistance 0.1 gives 30.
        if (faceAttr.eyeDistance() >= 0F && faceAttr.eyeDistance() < 0.155F) {
            base -= 5
        } else if (faceAttr.eyeDistance() >= 0.665F) {
            base += 5
        }

        // There is a floor of 20 and no upper cap.
        if (base < 20) {
            base = 20
        }

        return base
    }


    override fun getEyeDistanceScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Closer eyes score higher, from 70 down to 50. Any eyeDistance at or above 0.685, or
        // below 0, gets 30.
        if (faceAttr.eyeDistance() >= 0F && faceAttr.eyeDistance() < 0.135F) {
            base = 70
        } else if (faceAttr.eyeDistance() >= 0.135F && faceAttr.eyeDistance() < 0.475F) {
            base = 65
        } else if (faceAttr.eyeDistance() >= 0.475 && faceAttr.eyeDistance() < 0.685) {
            base = 50
        } else {
            base = 30
        }

        // Narrow faces add 5 - 10*faceWidth, truncated: faceWidth 0 adds 5, 0.2 adds 3 and 0.45
        // adds 0.
        if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
            base += (5 - 10 * faceAttr.faceWidth).toInt()
        }

        return base
    }

    override fun getLipWidthScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Wider lips score more, and values at or above 0.935 and negative values both fall to 73.
        if (faceAttr.lipWidth() >= 0F && faceAttr.lipWidth() < 0.515F) {
            base = 50
        } else if (faceAttr.lipWidth() >= 0.515F && faceAttr.lipWidth() < 0.935F) {
            base = 68
        } else {
            base = 73
        }

        return base
    }

    override fun getLipScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Bands fall from 75 to 20 as lipRatio grows, and values of 0.825 and above, as well as
        // negatives, take 20.
        if (faceAttr.lipRatio() >= 0F && faceAttr.lipRatio() < 0.055F) {
            base = 75
        } else if (faceAttr.lipRatio() >= 0.055F && faceAttr.lipRatio() < 0.255F) {
            base = 60
        } else if (faceAttr.lipRatio() >= 0.255F && faceAttr.lipRatio() < 0.505F) {
            base = 50
        } else if (faceAttr.lipRatio() >= 0.505F && faceAttr.lipRatio() < 0.825F) {
            base = 38
        } else {
            base = 20
        }

        // Both ends of 0.46..1.0 count, so this penalty can hit the 50, 38 and 20 bands.
        if (faceAttr.lipRatio() in 0.46F..1.0F && faceAttr.noseTipRatio() >= 0.915) {
            base -= 7
        }

        // Short faces (small faceLong) lose points and long ones gain them. faceLong from 0.355 to
        // 0.655, and negative values, leave base unchanged.
        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.005F) {
            base -= 8
        } else if (faceAttr.faceLong >= 0.005F && faceAttr.faceLong < 0.355F) {
            base -= 5
        } else if (faceAttr.faceLong >= 0.355F && faceAttr.faceLong < 0.655F) {
            // no adjustment in this range
        } else if (faceAttr.faceLong >= 0.655F && faceAttr.faceLong < 0.805F) {
            base += 5
        } else if (faceAttr.faceLong >= 0.805F) {
            base += 8
        }

        // Only the 50 band gets this chin penalty: lipRatio 0.3, faceLong 0.2 and chin 0.05 give
        // 50 - 5 - 5 = 40.
        if (faceAttr.lipRatio() >= 0.255F && faceAttr.lipRatio() < 0.505F &&
            faceAttr.chin >= 0F && faceAttr.chin < 0.105F
        ) {
            base -= 5
        }

        return if (base < 0) 0 else base
    }


    override fun getNoseWidthScore(faceAttr: FaceAttributes): Int {
        var base = 0
        // Narrow noses rise from 25 at width 0 to just under 30. From 0.5 the slope steepens,
        // giving 30 at 0.5 and 55 at 1.
        if (faceAttr.noseWidth >= 0F && faceAttr.noseWidth < 0.5F) {
            base = (25 + 10 * faceAttr.noseWidth).toInt()
        } else {
            base = (30 + 25 * (2 * faceAttr.noseWidth - 1)).toInt()
        }

        if (faceAttr.lipRatio() >= 0.805F) {
            base -= 5
        }

        // The floor comes after the lip penalty, so a nose below 0.5 with lipRatio of 0.805 or
        // more ends at exactly 25.
        if (base < 25) {
            base = 25
        }

        return base
    }

    override fun getBrowScore(faceAttr: FaceAttributes): Int {
        return 50
    }

    override fun getNoseTipScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Base rises with noseTipRatio across four bands, and negatives fall into the top band of
        // 68.
        if (faceAttr.noseTipRatio() >= 0F && faceAttr.noseTipRatio() < 0.605F) {
            base = 50
        } else if (faceAttr.noseTipRatio() >= 0.605F && faceAttr.noseTipRatio() < 0.925F) {
            base = 58
        } else if (faceAttr.noseTipRatio() >= 0.925F && faceAttr.noseTipRatio() < 0.955F) {
            base = 65
        } else {
            base = 68
        }

        // A large tip with lipRatio of 0.805 or more adds 25: noseTipRatio 0.94, lipRatio 0.9 and
        // faceLong 0.1 give 65 + 25 + 5 = 95, with no cap.
        if (faceAttr.noseTipRatio() >= 0.925F && faceAttr.lipRatio() >= 0.805F) {
            base += 25
        }

        // The else branch takes faceLong of 0.655 or more and negative values, and both lose 10.
        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.355F) {
            base += 5
        } else if (faceAttr.faceLong >= 0.355F && faceAttr.faceLong < 0.655F) {
            // no adjustment in this range
        } else {
            base -= 10
        }

        return base
    }

    override fun getCheekboneScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Only narrow faces get a starting value, from 30 at faceWidth 0 down to 0 near 0.5; all
        // others start at 0.
        if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
            base += (30 - 60 * faceAttr.faceWidth).toInt()
        }

        // Each faceLong band adds (short faces) or subtracts (long faces) a fixed amount for
        // narrow faces, or an amount scaled by 1 - faceWidth for the rest. For example, faceLong
        // 0.001 with faceWidth 0.75 adds 14*0.25, truncated to 3.
        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.005F) {
            if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
                base += 7
            } else {
                base += (14 * (1 - faceAttr.faceWidth)).toInt()
            }
        } else if (faceAttr.faceLong >= 0.005F && faceAttr.faceLong < 0.205F) {
            if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
                base += 5
            } else {
                base += (10 * (1 - faceAttr.faceWidth)).toInt()
            }
        } else if (faceAttr.faceLong >= 0.205F && faceAttr.faceLong < 0.355F) {
            if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
                base += 3
            } else {
                base += (6 * (1 - faceAttr.faceWidth)).toInt()
            }
        } else if (faceAttr.faceLong >= 0.355F && faceAttr.faceLong < 0.805F) {
            // no adjustment in this range
        } else if (faceAttr.faceLong >= 0.805F && faceAttr.faceLong < 1F) {
            if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
                base -= 10
            } else {
                base -= (20 * (1 - faceAttr.faceWidth)).toInt()
            }
        } else if (faceAttr.faceLong == 1F) {
            if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
                base -= 15
            } else {
                base -= (30 * (1 - faceAttr.faceWidth)).toInt()
            }
        }

        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F &&
            faceAttr.eyeDistance() >= 0F && faceAttr.eyeDistance() < 0.155F
        ) {
            base -= 5
        }

        // faceWidth 0.8 with faceLong 0.9 gives 0 - 4 = -4, which is returned as 0.
        if (base < 0) {
            base = 0
        }

        return base
    }

    override fun getNoseBridgeScore(faceAttr: FaceAttributes): Int {
        return 40
    }

    override fun getMouthScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Both branches set a fixed start: 66 for a chin below 0.105, and 50 otherwise, negatives
        // included.
        if (faceAttr.chin >= 0F && faceAttr.chin < 0.105F) {
            base += 66
        } else {
            base = 50
        }

        // Fuller lips add more, and more again as faceLong grows. A negative faceLong takes the
        // last branch of each group.
        if (faceAttr.lipRatio() >= 0.505F && faceAttr.lipRatio() < 0.825F) {
            if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F) {
                base += 6
            } else if (faceAttr.faceLong >= 0.205 && faceAttr.faceLong < 0.355) {
                base += 8
            } else {
                base += 9
            }
        } else if (faceAttr.lipRatio() >= 0.825F) {
            if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F) {
                base += 8
            } else if (faceAttr.faceLong >= 0.205 && faceAttr.faceLong < 0.355) {
                base += 9
            } else {
                base += 10
            }
        }

        // Trace: chin 0.05, lipRatio 0.9 and faceLong 0.7 give 66 + 10 + 5 = 81.
        if (faceAttr.faceLong >= 0.655) {
            base += 5
        }

        return base
    }

    override fun getJawWidthScore(faceAttr: FaceAttributes): Int {
        var base = 0
        // Narrow faces start at 0. All others, negatives included, take 20*(2*faceWidth - 1), so
        // 0.75 gives 10 and 1 gives 20.
        if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F) {
            base += 0
        } else {
            base += (20 * (2 * faceAttr.faceWidth - 1)).toInt()
        }

        // Extra penalties scale with the same 2*faceWidth - 1 term and apply only to wide faces.
        // faceLong from 0.205 to 0.655 adds nothing, and faceWidth 0.75 with faceLong 0.7 gives 10
        // + 3 = 13.
        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.005F) {
            if (!(faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F)) {
                base += (5 * (2 * faceAttr.faceWidth - 1)).toInt()
            }
        } else if (faceAttr.faceLong >= 0.005F && faceAttr.faceLong < 0.205F) {
            if (!(faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.5F)) {
                base += (4 * (2 * faceAttr.faceWidth - 1)).toInt()
            }
        } else if (faceAttr.faceLong >= 0.655F && faceAttr.faceWidth >= 0.5F) {
            base += (6 * (2 * faceAttr.faceWidth - 1)).toInt()
        }

        return base
    }

    override fun getForeheadScore(faceAttr: FaceAttributes): Int {
        var base = 0
        // Below 0.5 the result rises from 35 at foreHead 0 (0.2 gives 41). From 0.5 up it is
        // 15*(2*foreHead - 1), reaching 15 at 1.
        if (faceAttr.foreHead >= 0F && faceAttr.foreHead < 0.5F) {
            base += (50 - 30 * (0.5 - faceAttr.foreHead)).toInt()
        } else {
            base += (15 * (2 * faceAttr.foreHead - 1)).toInt()
        }

        return base
    }

    override fun getChinScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Longer chins start higher: 50, then 62, then 68 for 0.665 and above or for negative
        // values.
        if (faceAttr.chin >= 0F && faceAttr.chin < 0.505F) {
            base = 50
        } else if (faceAttr.chin >= 0.505F && faceAttr.chin < 0.665F) {
            base = 62
        } else {
            base = 68
        }

        // Lip ratios from 0.505 up add more as faceLong grows, and ratios of 0.825 and above add
        // the most. A negative faceLong adds nothing in this block.
        if (faceAttr.lipRatio() >= 0F && faceAttr.lipRatio() < 0.055F) {
            base -= 5
        } else if (faceAttr.lipRatio() >= 0.055 && faceAttr.lipRatio() < 0.505F) {
            // no adjustment in this range
        } else if (faceAttr.lipRatio() >= 0.505 && faceAttr.lipRatio() < 0.825F) {
            if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F) {
                base += 5
            } else if (faceAttr.faceLong >= 0.205F && faceAttr.faceLong < 0.355F) {
                base += 9
            } else if (faceAttr.faceLong >= 0.355F) {
                base += 11
            }
        } else if (faceAttr.lipRatio() >= 0.825F) {
            if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F) {
                base += 7
            } else if (faceAttr.faceLong >= 0.205F && faceAttr.faceLong < 0.355F) {
                base += 12
            } else if (faceAttr.faceLong >= 0.355F) {
                base += 13
            }
        }

        // Trace: chin 0.7, lipRatio 0.9, faceLong 0.4 and lipWidth 0.95 give 68 + 13 + 6 = 87, and
        // there is no final faceLong change between 0.205 and 0.655.
        if (faceAttr.chin >= 0.665F && faceAttr.lipWidth() >= 0.935F) {
            base += 6
        }

        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.205F) {
            base += 5
        } else if (faceAttr.faceLong >= 0.655) {
            base -= 5
        }

        return base
    }

    override fun getChinLengthScore(faceAttr: FaceAttributes): Int {
        var base = 0

        // Shorter faces get more points: 22, 17 or 8. faceLong of 0.355 and above, or negative,
        // starts at 0.
        if (faceAttr.faceLong >= 0F && faceAttr.faceLong < 0.005F) {
            base += 22
        } else if (faceAttr.faceLong >= 0.005F && faceAttr.faceLong < 0.205F) {
            base += 17
        } else if (faceAttr.faceLong >= 0.205F && faceAttr.faceLong < 0.355F) {
            base += 8
        }

        if (faceAttr.faceWidth >= 0F && faceAttr.faceWidth < 0.2F &&
            faceAttr.eyeDistance() >= 0F && faceAttr.eyeDistance() < 0.155F
        ) {
            base -= 5
        }

        // The floor comes before the chin bonus, so the penalty can cancel the faceLong points but
        // never the later 8. faceLong 0.1, faceWidth 0.1, eyeDistance 0.1 and chin 0.05 give 17 -
        // 5 + 8 = 20.
        if (base < 0) {
            base = 0
        }

        if (faceAttr.faceLong >= 0.005F && faceAttr.faceLong < 0.355F &&
            faceAttr.chin >= 0F && faceAttr.chin < 0.105F
        ) {
            base += 8
        }

        return base
    }

}
