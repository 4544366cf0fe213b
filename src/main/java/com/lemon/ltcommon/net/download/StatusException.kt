/*
 * NetworkException carrying an integer code; its reason is stored as given, without formatting.
 */
package com.lemon.ltcommon.net.download

class StatusException(
    route: RouteInfo,
    reasonMessage: String?,
    val code: Int
) : NetworkException(route, reasonMessage)
