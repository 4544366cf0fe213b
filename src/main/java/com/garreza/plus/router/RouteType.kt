/*
 * Kinds of route target; dispatch launches only ACTIVITY routes.
 */
package com.garreza.plus.router

enum class RouteType( id:Int, className: String) {
    ACTIVITY(0, "android.app.Activity"),
    FRAGMENT(1,"android.app.Fragment"),
    UNKNOWN(-1,"Unknown route type")
}
