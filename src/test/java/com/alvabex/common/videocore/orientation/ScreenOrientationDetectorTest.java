/*
 * Checks the angle thresholds of ScreenOrientationDetector, and that it posts an OrientationEvent
 * on the bus only when the orientation changes. Angles are fed straight to updateOrientation,
 * whose return value tells whether the orientation changed, and a bus subscriber collects what was
 * posted. Unregistering in finally keeps the subscriber from outliving the test.
 */
package com.alvabex.common.videocore.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.ss.android.messagebus.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationDetectorTest {

    @Test
    public void anglesMapToPortraitOrLandscapeAndOnlyChangesArePosted() {
        final List<Integer> posted = new ArrayList<>();
        BusProvider.Subscriber<OrientationEvent> subscriber = new BusProvider.Subscriber<OrientationEvent>() {
            @Override
            public void onEvent(OrientationEvent event) {
                posted.add(event.orientation);
            }
        };
        BusProvider.register(OrientationEvent.class, subscriber);
        try {
            // onOrientationChanged forwards to updateOrientation, so the sensor callback and the
            // direct calls below take the same path.
            ScreenOrientationDetector detector = new ScreenOrientationDetector(RuntimeEnvironment.getApplication()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    updateOrientation(orientation);
                }
            };
            // -1 and 45 change nothing, 46 switches to landscape, 314 stays landscape and 315 goes
            // back to portrait. The boundaries therefore lie between 45 and 46 and between 314 and
            // 315.
            assertFalse(detector.updateOrientation(-1));
            assertFalse(detector.updateOrientation(45));
            assertTrue(detector.updateOrientation(46));
            assertFalse(detector.updateOrientation(314));
            assertTrue(detector.updateOrientation(315));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detector.getCurrentOrientation());
            List<Integer> expected = new ArrayList<>();
            expected.add(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            expected.add(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Two changes give two posts; the calls that returned false posted nothing.
            assertEquals(expected, posted);
        } finally {
            BusProvider.unregister(subscriber);
        }
    }
}
