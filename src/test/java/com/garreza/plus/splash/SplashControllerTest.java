package com.garreza.plus.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.FrameLayout;

import com.garreza.sweet.common.app.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash ad when no ad fills: the load page's controller shows nothing and lets the
 * page go on. (The load page asks it on a device with a notch only; the cold start from the
 * launcher in LaunchBootTest, on a screen without one, goes home without asking.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {

    @Before
    public void initApp() {
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void withoutAnAdTheLoadPageShowsNoSplash() {
        SplAdActivity page = Robolectric.buildActivity(SplAdActivity.class).setup().get();
        List<Message> messages = new ArrayList<>();
        SplashController controller = new SplashController(messages::add, page);
        FrameLayout container = new FrameLayout(page);

        assertFalse(controller.showSplash(container));
        assertEquals(0, container.getChildCount());
        controller.onResume();
        assertTrue(messages.isEmpty());
    }
}
