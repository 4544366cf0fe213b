package com.garreza.plus.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garreza.sweet.common.app.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The score that rolls its digits up to the new value. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RolledLayoutTest {

    @Test
    public void eachDigitTakesTheWidthOfADigit() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        RolledLayout layout = new RolledLayout(RuntimeEnvironment.getApplication());
        layout.rollTo(0, 87, false);
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
        layout.measure(spec, spec);

        for (RolledDigitView digit : layout.digitViews) {
            assertTrue(digit.getMeasuredWidth() > 0);
        }
    }
}
