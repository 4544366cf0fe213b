package com.garreza.plus.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.openglfilter.common.FilterConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer commands typed on the command page. */
@RunWith(RobolectricTestRunner.class)
public class CommandProcessorTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void settingCommandsStoreTheirArgumentAndFlags() {
        assertTrue(CommandProcessor.handleCommand(activity, "//setdeviceinfo  model-x "));
        assertEquals("model-x", KeyValueStore.getInstance().getString(1, ""));
        assertTrue(CommandProcessor.handleCommand(activity, "//setdeviceinfo"));
        assertEquals("", KeyValueStore.getInstance().getString(1, "unset"));

        assertTrue(CommandProcessor.handleCommand(activity, "//showdirection"));
        assertEquals(1, KeyValueStore.getInstance().getInt(20095, 0));
        assertTrue(CommandProcessor.handleCommand(activity, "//hidedirection"));
        assertEquals(0, KeyValueStore.getInstance().getInt(20095, 1));

        // Debug mode is stored, so the next start turns it back on.
        assertTrue(CommandProcessor.handleCommand(activity, "//goindebugmode"));
        assertEquals(1, KeyValueStore.getInstance().getInt(22, 0));
        CommandProcessor.applyDebugFlags(false);
        CommandProcessor.restoreDebugMode();
        assertTrue(FilterConstants.RECORD_VERBOSE);
        assertTrue(CommandProcessor.handleCommand(activity, "//gooutdebugmode"));
        assertEquals(0, KeyValueStore.getInstance().getInt(22, 1));
        assertFalse(FilterConstants.RECORD_VERBOSE);
    }

    @Test
    public void encoderSwitchesAndUnknownCommandsAreNotHandled() {
        assertFalse(CommandProcessor.handleCommand(activity, "//useffmpeg"));
        assertFalse(CommandProcessor.handleCommand(activity, "hello"));
    }
}
