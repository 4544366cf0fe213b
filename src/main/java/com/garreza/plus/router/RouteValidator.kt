/*
 * Rejects a null route by throwing InvalidRouteException, which dispatch catches as failure.
 */
package com.garreza.plus.router

internal class RouteValidator {
    companion object {

        @JvmStatic
        fun validate(routeInfo: RouteInfo?) {
            if (routeInfo == null) {
                throw InvalidRouteException("postInfo is null")
            }
        }
    }


}
