package com.lm.component.api.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreza.plus.passport.PassportModuleInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassportManagerTest {

    @Test
    public void authCallbackErrorToastsAndCloses() {
        // As at the app's start (AppCreateInitTask).
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        TikTokEntryActivity activity = Robolectric.buildActivity(TikTokEntryActivity.class).create().get();
        activity.handleAuthError(null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
