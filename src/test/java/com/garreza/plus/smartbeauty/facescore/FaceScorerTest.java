package com.garreza.plus.smartbeauty.facescore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The face scan's scoring rules, one face's measured values in, a level per feature out. */
public class FaceScorerTest {

    private static FaceAttributes face(boolean female, float width, float length, float eye, float nose) {
        return new FaceAttributes(female, width, length, 0.4f, 0.5f, 0.3f, 0.2f, eye, 0.5f, 0.3f,
                nose, 0.5f, 0.1f, 0.1f);
    }

    @Test
    public void baseScorerClampsTheEyeLevelAndLeavesUnratedFeaturesAtMinusOne() {
        BaseFaceScorer scorer = new BaseFaceScorer();
        assertEquals(30, scorer.getEyeSizeScore(face(true, 0.5f, 0.5f, 0.35f, 0.5f)));
        assertEquals(9, scorer.getEyeSizeScore(face(true, 0.5f, 0.5f, 0.7f, 0.5f)));
        // A zero eye stays at the upper clamp instead of dividing by zero.
        assertEquals(45, scorer.getEyeSizeScore(face(true, 0.5f, 0.5f, 0f, 0.5f)));
        assertEquals(-1, scorer.getChinScore(face(true, 0.5f, 0.5f, 0.35f, 0.5f)));
    }

    @Test
    public void simpleScorerSplitsWidthAndLengthAtTheMiddle() {
        SimpleFaceScorer scorer = new SimpleFaceScorer();
        // Narrow faces get the cheekbone level, wide ones the jaw level.
        assertEquals(20, scorer.getCheekboneScore(face(true, 0.25f, 0.5f, 0.35f, 0.5f)));
        assertEquals(0, scorer.getJawWidthScore(face(true, 0.25f, 0.5f, 0.35f, 0.5f)));
        assertEquals(15, scorer.getJawWidthScore(face(true, 0.75f, 0.5f, 0.35f, 0.5f)));
        assertEquals(7, scorer.getJawWidthScore(face(false, 0.75f, 0.5f, 0.35f, 0.5f)));
        // Long faces: only the female rule lifts the cheek level.
        assertEquals(25, scorer.getCheekScore(face(true, 0.5f, 0.75f, 0.35f, 0.5f)));
        assertEquals(0, scorer.getCheekScore(face(false, 0.5f, 0.75f, 0.35f, 0.5f)));
        assertEquals(30, scorer.getChinLengthScore(face(true, 0.5f, 0.2f, 0.35f, 0.5f)));
    }

    @Test
    public void featureScorerKeepsItsFloors() {
        FaceFeatureScorer scorer = new FaceFeatureScorer();
        // Nose width at its narrowest still scores 25.
        assertEquals(25, scorer.getNoseWidthScore(face(true, 0.5f, 0.5f, 0.35f, 0f)));
        // A large eye on a wide, very long face falls to the floor of 20.
        assertEquals(20, scorer.getEyeSizeScore(face(true, 1f, 1f, 1f, 0.5f)));
    }
}
