/*
 * Launches LoadPageActivity with different intents and inspects what it starts through the
 * application's shadow. The cases are a plain launcher start, app-scheme view links, push extras,
 * an open_url of another scheme, and a start deep link delivered by the settings. initApp resets
 * three static fields by reflection before each test, so singletons and the loading flag left by
 * earlier tests do not carry over. Every launch starts MainMyActivity with the routing as extras.
 * Only the web link also posts a second start, which is reached by advancing the main looper's
 * clock.
 */
package com.garreza.plus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.plus.router.RouterUtils;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Jobs S2 (cold start: load page, no splash ad fills, home) and S3 (launch routing: the app
 * scheme, push extras, open_url and the start deep link from the settings).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPageActivityTest {

    private Application app;

    @Before
    public void initApp() {
        app = RuntimeEnvironment.getApplication();
        // Guarded by isInitialized, so a later test in the same process does not initialize this
        // holder again; the core holders below are re-initialized every time.
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(app);
        }
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        FuCore.initialize(app);
        // A fresh process: no settings answer held yet, the start deep link facade not made.
        ReflectionHelpers.setStaticField(TtSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(StartDeepLinkFacade.class, "sInstance", null);
        // Also reset to false, matching a process whose load page has not finished yet.
        ReflectionHelpers.setStaticField(LoadPageActivity.class, "sLoadingFinished", false);
    }

    /**
     * setClass keeps the given action, data and extras but sends the intent to LoadPageActivity
     * explicitly.
     */
    private LoadPageActivity launch(Intent intent) {
        intent.setClass(app, LoadPageActivity.class);
        return Robolectric.buildActivity(LoadPageActivity.class, intent).setup().get();
    }

    /**
     * Pops one intent started through the application each call, or returns null when none is
     * left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void coldStartWithoutAnAdGoesStraightHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadPageActivity page = launch(launcher);

        Intent home = nextStarted();
        assertEquals(MainMyActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("launch_app", home.getStringExtra("launch_case"));
        // A plain launcher start carries launch_case only, with neither deep-link nor open_url
        // extras.
        assertFalse(home.hasExtra("enter_case"));
        assertFalse(home.hasExtra("uri_cmd_full"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void appSchemeLinkOutsideMainOpensHomeThenItsPageASecondLater() {
        LoadPageActivity page = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("sweetcam://web/page?url=http%3A%2F%2Flocalhost%2Fa.html")));

        Intent home = nextStarted();
        assertEquals(MainMyActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("deeplink", home.getStringExtra("enter_case"));
        // A web route rides on no home extra; unlike main routes, it is started separately.
        assertFalse(home.hasExtra("key_route_child"));
        assertTrue(page.isFinishing());
        // Right after launch nothing but home has been started: the web page start is delayed.
        assertNull(nextStarted());

        // Advancing the main looper by one second runs the delayed start of the web page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent web = nextStarted();
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, web.getAction());
        assertEquals("http://localhost/a.html", web.getStringExtra("url"));
        assertEquals("h5_deeplink", web.getStringExtra("key_deep_link_category"));
        assertEquals("extra_h5", web.getStringExtra("key_deep_link_source_name"));
    }

    @Test
    public void appSchemeLinksAreKeptAndMainRoutesRideOnTheHomeIntent() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sweetcam://main/looks?id=7")));

        Intent home = nextStarted();
        assertEquals("looks", home.getStringExtra("key_route_child"));
        assertEquals("7", home.getStringExtra("id"));
        assertEquals("h5_deeplink", home.getStringExtra("key_deep_link_category"));
        // The launching link is kept in the key-value store under key 48, and the facade records
        // that a deep link started.
        assertEquals("sweetcam://main/looks?id=7", KeyValueStore.getInstance().getString(48, null));
        assertTrue(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
        // Idling a second shows that no delayed web start follows a main route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(nextStarted());

        // A launch without an app-scheme link clears the kept one.
        launch(new Intent());
        // A second launch with an empty intent leaves an empty string under key 48, not a missing
        // value.
        assertEquals("", KeyValueStore.getInstance().getString(48, null));
    }

    @Test
    public void pushDeepLinkExtraRoutesWithoutTheH5Category() {
        Intent push = new Intent();
        push.putExtra("is_push", true);
        push.putExtra("deep_link", "sweetcam://main/looks");
        launch(push);

        Intent home = nextStarted();
        assertEquals("deeplink", home.getStringExtra("enter_case"));
        assertEquals("looks", home.getStringExtra("key_route_child"));
        // Push launches carry no key_deep_link_category, unlike app-scheme launches, which carry
        // h5_deeplink.
        assertFalse(home.hasExtra("key_deep_link_category"));
    }

    @Test
    public void openUrlOfAnotherSchemeIsOnlyForwarded() {
        Intent intent = new Intent();
        intent.putExtra("open_url", "http://localhost/x?action=share");
        launch(intent);

        Intent home = nextStarted();
        assertEquals("share", home.getStringExtra("uri_cmd_action"));
        // The whole Uri is forwarded as a parcelable and its action parameter as a string, but no
        // enter_case is set and no deep link is marked as started.
        assertEquals(Uri.parse("http://localhost/x?action=share"), home.getParcelableExtra("uri_cmd_full"));
        assertFalse(home.hasExtra("enter_case"));
        assertFalse(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
    }

    @Test
    public void startDeepLinkFromTheSettingsIsTheLaunchRoute() {
        // onResponseBody must accept this settings JSON, returning true, before the launch;
        // start_deeplink under ulike_start_deeplink then becomes the route for an otherwise empty
        // launch intent.
        assertTrue(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"ulike_start_deeplink\":{\"start_deeplink\":\"sweetcam://main/style\"}}}}"));
        launch(new Intent());

        Intent home = nextStarted();
        assertEquals("deeplink", home.getStringExtra("enter_case"));
        assertEquals("style", home.getStringExtra("key_route_child"));
        // The category is the facade's LAUNCH_TYPE here rather than h5_deeplink, which marks the
        // route as coming from the settings.
        assertEquals(StartDeepLinkFacade.LAUNCH_TYPE, home.getStringExtra("key_deep_link_category"));
        assertTrue(StartDeepLinkFacade.getInstance().hasStartedDeepLink());
    }
}
