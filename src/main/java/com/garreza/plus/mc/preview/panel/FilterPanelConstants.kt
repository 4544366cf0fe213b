/*
 * Defines a single string constant, TAG, inside a singleton object.
 */
package com.garreza.plus.mc.preview.panel

object FilterPanelConstants {
    const val TAG = "FilterPanelController"
}
