/*
 * Checks how resolveActivity maps a route group to an activity action. web and jumptobrowser share
 * the web page, jumptograffiti gives the gallery picker, and an unknown or null group falls back
 * to the main route's activity.
 */
package com.garreza.plus.router;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {

    @Test
    public void routesNamedPagesAndFallsBackToTheCameraPage() {
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, RouterUtils.resolveActivity("web"));
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, RouterUtils.resolveActivity("jumptobrowser"));
        assertEquals(RouterUtils.GALLERY_PICK_ACTIVITY, RouterUtils.resolveActivity("jumptograffiti"));
        assertEquals(RouterUtils.resolveActivity(RouterUtils.MAIN_ROUTE), RouterUtils.resolveActivity("no-such-page"));
        // An intent built from the null result takes it as its action, which shows the fallback is
        // the main activity's action string.
        assertEquals("com.garreza.plus.MainActivity",
                new Intent(RouterUtils.resolveActivity(null)).getAction());
    }
}
