/*
 * A NetworkException that keeps the integer status code it is given alongside route and message.
 */
package com.lemon.ltcommon.net.download

class HttpCodeException(route: RouteInfo, message: String?, code: Int)
    : NetworkException(route, message) {

    val code = code
}
