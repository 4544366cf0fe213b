/*
 * Reads a child-route key from the intent and passes it, with the intent's extras, to the
 * callback. If the key extra is absent, the callback is not called.
 */
package com.garreza.plus.route

import android.content.Intent
import android.os.Bundle

import com.garreza.sweet.sdk.utils.Logger

class IntentChildRoute(private val intent: Intent) : RouteChildListener {

    override fun deliverChildRoute(getFrag: (key: String, extras: Bundle) -> Unit) {
        if(intent.hasExtra("key_route_child")) {
            val key: String = intent.getStringExtra("key_route_child")
            Logger.i("URouter", "intent has extra $key")
            getFrag(key, intent.extras)
        }
    }

}
