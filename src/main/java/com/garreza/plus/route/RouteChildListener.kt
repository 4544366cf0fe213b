/*
 * Contract for sources that pass a child-route key and its extras to a callback.
 */
package com.garreza.plus.route

import android.os.Bundle

interface RouteChildListener {

    fun deliverChildRoute(getFrag: (key : String, extras : Bundle) -> Unit)
}
