/*
 * Callbacks a dispatch caller receives as a route starts, fails, succeeds or finishes.
 */
package com.garreza.plus.router

interface RouteListener {

    fun onRouteStart(routeInfo: RouteInfo)

    fun onRouteFailed(routeInfo: RouteInfo?)

    fun onRouteSuccess(routeInfo: RouteInfo)

    fun onRouteFinish(routeInfo: RouteInfo)


}
