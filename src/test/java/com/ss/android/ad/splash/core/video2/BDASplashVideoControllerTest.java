package com.ss.android.ad.splash.core.video2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash video ad's player: a skip is reported once, and only for a started video. */
@RunWith(RobolectricTestRunner.class)
public class BDASplashVideoControllerTest {
    @Test
    public void stopReportsOneSkipOnlyAfterPlay() {
        BDASplashVideoController controller =
                new BDASplashVideoController(new BDASplashVideoView(RuntimeEnvironment.getApplication()));
        final int[] skips = {0};
        controller.setSplashVideoStatusListener(new BDASplashVideoStatusListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onSkip(int currentPosition, int duration) {
                skips[0]++;
            }

            @Override
            public void onComplete(int duration) {
            }

            @Override
            public void onError() {
            }
        });

        assertFalse(controller.play(""));
        controller.stop();
        assertEquals(0, skips[0]);

        assertTrue(controller.play(RuntimeEnvironment.getApplication().getCacheDir() + "/splash.mp4"));
        controller.stop();
        controller.stop();
        assertEquals(1, skips[0]);
        controller.release();
    }
}
