package com.ss.android.deviceregister.newusermode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The new-user mode kept on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class NewUserModeUtilTest {

    @Test
    public void configSetTwiceOnAnEmptyClipboardReadsBackTheLastOne() {
        Application app = RuntimeEnvironment.getApplication();

        NewUserModeUtil.setConfig(app, "male", 2, false);
        NewUserModeUtil.setConfig(app, "female", 5, true);

        Map<String, Object> config = NewUserModeUtil.getConfig(app);
        assertEquals("female", config.get(NewUserModeConstants.KEY_GENERA));
        assertEquals(5, config.get(NewUserModeConstants.KEY_AGE));
        assertEquals(true, config.get(NewUserModeConstants.KEY_AUTO_MODE));
    }
}
