/*
 * Checks how DirectionDetector maps sensor angles to quarter-turn rotations, calling its
 * orientationListener directly instead of using a real sensor. A detector that is not fixed passes
 * the raw angle to its listener and sets the live direction from 90-degree bands; both -1 and the
 * band around 0 give ROTATION_90. A fixed detector stays at ROTATION_90. The tests also check
 * adjustAngle and the settled direction, which moves away from the live direction after failed
 * updates and snaps back to it after a success.
 */
package com.garreza.sweet.plugin.camera.orientation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectionDetectorTest {

    /**
     * True builds a fixed detector, which always reports ROTATION_90 whatever angle comes in.
     */
    private DirectionDetector detector(boolean fixed) {
        return new DirectionDetector(fixed, RuntimeEnvironment.getApplication());
    }

    @Test
    public void sensorAngleMapsToQuarterTurnAndListenerGetsRawAngle() {
        DirectionDetector d = detector(false);
        // MIN_VALUE marks that the listener has not been called, since every real angle, -1
        // included, differs from it.
        final int[] raw = {Integer.MIN_VALUE};
        d.setListener(orientation -> raw[0] = orientation);

        // 100 lies in the band that maps to ROTATION_180; 200 and 300 below give ROTATION_270 and
        // ROTATION_0.
        d.orientationListener.onOrientationChanged(100);
        assertEquals(100, raw[0]);
        assertEquals(DirectionDetector.Rotation.ROTATION_180, d.getDirection());

        d.orientationListener.onOrientationChanged(200);
        assertEquals(DirectionDetector.Rotation.ROTATION_270, d.getDirection());

        d.orientationListener.onOrientationChanged(300);
        assertEquals(DirectionDetector.Rotation.ROTATION_0, d.getDirection());

        // Unknown (-1) and the 315..45 band both give ROTATION_90.
        d.orientationListener.onOrientationChanged(-1);
        assertEquals(-1, raw[0]);
        assertEquals(DirectionDetector.Rotation.ROTATION_90, d.getDirection());
        d.orientationListener.onOrientationChanged(350);
        assertEquals(DirectionDetector.Rotation.ROTATION_90, d.getDirection());
    }

    @Test
    public void fixedDetectorAlwaysReportsNinety() {
        DirectionDetector d = detector(true);
        d.orientationListener.onOrientationChanged(200);
        assertEquals(DirectionDetector.Rotation.ROTATION_90, d.getDirection());
    }

    @Test
    public void adjustAngleSubtractsDeltaAndMirrorsCounterclockwise() {
        DirectionDetector d = detector(false);
        // With true, 10 − 30 = −20, which wraps to 340; with false, the result is 20.
        assertEquals(340, d.adjustAngle(10, 30, true));
        assertEquals(20, d.adjustAngle(10, 30, false));
        assertEquals(0, d.adjustAngle(0, 0, false));
    }

    @Test
    public void settledDirectionStepsAfterFailedSamplesAndSnapsBackOnSuccess() {
        DirectionDetector d = detector(false);
        // Until an update fails, the settled direction equals the live one.
        d.orientationListener.onOrientationChanged(100); // live ROTATION_180
        assertEquals(DirectionDetector.Rotation.ROTATION_180, d.getSettledDirection());
        int step = -1;
        // The cap of 64 keeps the search finite if failed updates never move the settled
        // direction.
        for (int i = 0; i < 64 && step == -1; i++) {
            d.updateDirection(false);
            if (d.getSettledDirection() != DirectionDetector.Rotation.ROTATION_180) {
                step = d.getSettledDirection();
            }
        }
        // The first move is one quarter turn on from the base.
        assertEquals(DirectionDetector.Rotation.ROTATION_270, step);
        // Keep failing until the settled direction is opposite the live one, then one success snaps back.
        while (d.getSettledDirection() != DirectionDetector.Rotation.ROTATION_0) {
            d.updateDirection(false);
        }
        d.updateDirection(true);
        assertEquals(DirectionDetector.Rotation.ROTATION_180, d.getSettledDirection());
    }
}
