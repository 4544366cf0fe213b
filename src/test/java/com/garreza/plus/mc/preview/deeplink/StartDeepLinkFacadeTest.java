package com.garreza.plus.mc.preview.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start deep link from the settings is used once: a used link is not handed out again. */
@RunWith(RobolectricTestRunner.class)
public class StartDeepLinkFacadeTest {

    @Before
    public void initApp() {
        Application app = RuntimeEnvironment.getApplication();
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(app);
        }
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        ReflectionHelpers.setStaticField(TtSettings.class, "instance", null);
    }

    private static StartDeepLinkFacade newProcess() {
        ReflectionHelpers.setStaticField(StartDeepLinkFacade.class, "sInstance", null);
        return StartDeepLinkFacade.getInstance();
    }

    private static void settings(String link) {
        assertTrue(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"ulike_start_deeplink\":{\"start_deeplink\":\"" + link + "\"}}}}"));
    }

    @Test
    public void aUsedStartDeepLinkIsNotHandedOutAgain() {
        assertNull(newProcess().getStartDeepLink());

        settings("sweetcam://main/filter");
        StartDeepLinkFacade facade = newProcess();
        assertEquals(Uri.parse("sweetcam://main/filter"), facade.getStartDeepLink());
        assertTrue(facade.hasStartedDeepLink());
        facade.markUsed();
        assertNull(facade.getStartDeepLink());

        assertNull(newProcess().getStartDeepLink());
        assertFalse(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
        settings("sweetcam://main/beauty");
        assertEquals(Uri.parse("sweetcam://main/beauty"), newProcess().getStartDeepLink());
    }
}
