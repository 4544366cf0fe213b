/*
 * Builds child routers from an Intent.
 */
package com.garreza.plus.route;

import android.content.Intent;

public class IntentRouteFactory {
    public static RouteChildListener createRouter(Intent intent) {
        return new IntentChildRoute(intent);
    }
}
