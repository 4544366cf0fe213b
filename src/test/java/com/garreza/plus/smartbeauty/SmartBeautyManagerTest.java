package com.garreza.plus.smartbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.AppContextHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The smart beauty entry: with no scan done it is off and gives no default levels, and starting it
 * opens the scan page for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBeautyManagerTest {

    @Test
    public void startOpensTheScanPageForAResult() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        SmartBeautyManager manager = SmartBeautyManager.getInstance();

        assertFalse(manager.isSmartBeautyEnabled());
        assertNull(manager.buildStatsData());
        // The remote switch is off, so the scan is never offered by itself.
        assertFalse(manager.shouldShowSmartBeauty());

        manager.startSmartBeautyActivity(camera, 12);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        Intent intent = started.intent;
        assertEquals(SBGActivity.class.getName(), intent.getComponent().getClassName());
    }
}
