package com.garreza.plus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launch routing where no start from the launcher reaches it: an open_url of another
 * scheme, and the start deep link from the settings. (The cold start, app-scheme links and push
 * extras from the start: LaunchBootTest, PushMessageBootTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPageActivityTest {

    private Application app;

    @Before
    public void initApp() {
        app = RuntimeEnvironment.getApplication();
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(app);
        }
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        FuCore.initialize(app);
        // A fresh process: no settings answer held yet, the start deep link facade not made.
        ReflectionHelpers.setStaticField(TtSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(StartDeepLinkFacade.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LoadPageActivity.class, "sLoadingFinished", false);
    }

    private LoadPageActivity launch(Intent intent) {
        intent.setClass(app, LoadPageActivity.class);
        return Robolectric.buildActivity(LoadPageActivity.class, intent).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openUrlOfAnotherSchemeIsOnlyForwarded() {
        Intent intent = new Intent();
        intent.putExtra("open_url", "http://localhost/x?action=share");
        launch(intent);

        Intent home = nextStarted();
        assertEquals("share", home.getStringExtra("uri_cmd_action"));
        assertEquals(Uri.parse("http://localhost/x?action=share"), home.getParcelableExtra("uri_cmd_full"));
        assertFalse(home.hasExtra("enter_case"));
        assertFalse(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
    }

    @Test
    public void startDeepLinkFromTheSettingsIsTheLaunchRoute() {
        assertTrue(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"ulike_start_deeplink\":{\"start_deeplink\":\"sweetcam://main/style\"}}}}"));
        launch(new Intent());

        Intent home = nextStarted();
        assertEquals("deeplink", home.getStringExtra("enter_case"));
        assertEquals("style", home.getStringExtra("key_route_child"));
        assertEquals(StartDeepLinkFacade.LAUNCH_TYPE, home.getStringExtra("key_deep_link_category"));
        assertTrue(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
    }
}
