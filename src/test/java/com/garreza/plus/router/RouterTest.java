package com.garreza.plus.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Launch routing: a deep link becomes a route, and the route opens its page. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final List<String> calls = new ArrayList<>();

    private final RouteListener listener = new RouteListener() {
        @Override
        public void onRouteStart(RouteInfo routeInfo) {
            calls.add("start " + routeInfo.getGroup());
        }

        @Override
        public void onRouteFailed(RouteInfo routeInfo) {
            calls.add("failed " + routeInfo);
        }

        @Override
        public void onRouteSuccess(RouteInfo routeInfo) {
            calls.add("success");
        }

        @Override
        public void onRouteFinish(RouteInfo routeInfo) {
            calls.add("finish");
        }
    };

    @Test
    public void deepLinkOpensTheWebPageWithItsQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        RouteInfo route = Router.Companion.getInstance().routeByUri(
                Uri.parse("sweetcam://web/page?url=http%3A%2F%2Flocalhost%2Fa.html"), "push", "notification");

        assertEquals("web", route.getGroup());
        assertEquals("page", route.getChild());
        assertEquals("http://localhost/a.html", route.getBundle().getString("url"));
        assertEquals("push", route.getBundle().getString("key_deep_link_category"));
        assertEquals("notification", route.getBundle().getString("key_deep_link_source_name"));

        assertNull(route.dispatch(listener, app, -1));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, started.getAction());
        assertEquals("http://localhost/a.html", started.getStringExtra("url"));
        assertEquals("page", started.getStringExtra("key_route_child"));
        // Started from the application, not an activity, so it needs a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("[start web, success, finish]", calls.toString());
    }

    @Test
    public void graffitiGroupOpensTheAlbumForTheBrushFromAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteInfo route = Router.Companion.getRouter().routeByUriOnly(Uri.parse("sweetcam://jumptograffiti"));

        // No uri path: the child is empty and the group comes from the host.
        assertEquals("jumptograffiti", route.getGroup());
        assertEquals("", route.getChild());
        route.dispatch(null, activity, -1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterUtils.GALLERY_PICK_ACTIVITY, started.getAction());
        assertEquals("Camera", started.getStringExtra("folder_name"));
        assertEquals(1, started.getIntExtra("query_media_type", 0));
        assertTrue(started.getBooleanExtra("go_to_brush_page", false));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aRequestCodeFromAnActivityStartsThePageForItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteInfo route = Router.Companion.getInstance().routeByPath("web/page", null);

        route.dispatch(null, activity, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, started.intent.getAction());
        assertEquals(7, started.requestCode);
    }

    @Test
    public void routesByPathAndRefusesAMissingRoute() {
        RouteInfo route = Router.Companion.getInstance().routeByPath("main/looks", null);
        assertEquals("main", route.getGroup());
        assertEquals("looks", route.getChild());
        // A leading slash leaves no group.
        assertNull(Router.Companion.getInstance().routeByPath("/looks", null).getGroup());

        Application app = RuntimeEnvironment.getApplication();
        assertNull(Router.Companion.getInstance().dispatch(null, listener, app, -1));
        assertEquals("[failed null]", calls.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyActivityRoutesStartAPage() {
        Application app = RuntimeEnvironment.getApplication();
        RouteInfo route = Router.Companion.getInstance().routeByPath("web/x", null);
        route.setRouteType(RouteType.FRAGMENT);
        route.dispatch(listener, app, -1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[start web]", calls.toString());
        assertSame(Router.Companion.getInstance(), Router.Companion.getRouter());
    }
}
