/*
 * Attaches a CameraPreviewFragment to a Robolectric FragmentActivity and checks its starting
 * state. With no HQ mode stored, creating the fragment turns on the 2x HQ type, the view exists,
 * and the screen mode starts as FullScreen. It switches to WideScreen once setPreviewLayoutParams
 * is given ratio 1.
 */
package com.garreza.sweet.plugin.camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper;
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewFragmentTest {

    @Test
    public void createdFragmentDefaultsHqAndSwitchesScreenModeWithRatio() {
        // Sets the application context before the store and the fragment are used.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // Reads then come from the cache the writes fill at once.
        KeyValueStore.getInstance().preloadAll();
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a running activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraPreviewFragment fragment = new CameraPreviewFragment();
        // commitNow runs the transaction at once, so the fragment is created and has a view before
        // the next assertions.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // No HQ mode stored, so creation turns on the 2x type.
        assertTrue(HqTakePictureHelper.isHqWith2xType());
        assertNotNull(fragment.getView());
        // Full screen until a ratio of 1 or 2 is set.
        assertEquals(CameraScreenMode.FullScreen, fragment.getController());
        // A ratio of 1 with a 720x960 layout; the assertion after it expects WideScreen.
        fragment.setPreviewLayoutParams(1, new RelativeLayout.LayoutParams(720, 960), false);
        assertEquals(CameraScreenMode.WideScreen, fragment.getController());
    }
}
