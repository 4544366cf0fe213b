package com.garreza.plus.uimodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shrinking ring with the arrow that grows in it after. */
@RunWith(RobolectricTestRunner.class)
public class CameraAnimCircleViewTest {

    @Test
    public void secondRunWithoutListenerShrinksTheRingAndShowsTheArrowAgain() {
        CameraAnimCircleView view = new CameraAnimCircleView(RuntimeEnvironment.getApplication());
        final int[] arrowRuns = {0};
        view.arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                arrowRuns[0]++;
            }
        });

        for (int run = 1; run <= 2; run++) {
            view.start();
            while (view.isRunning()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertEquals(run, arrowRuns[0]);
        }
    }
}
