/*
 * A NetworkException subtype adding nothing beyond the route info and message passed up.
 */
package com.lemon.ltcommon.net.download

class ProtocolFailure(routeInfo: RouteInfo, message: String?) : NetworkException(routeInfo, message)
