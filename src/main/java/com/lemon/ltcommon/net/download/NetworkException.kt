/*
 * Sealed root of download failures, carrying route and reason, catchable as IOException.
 */
package com.lemon.ltcommon.net.download

import java.io.IOException

sealed class NetworkException(
    val route: RouteInfo,
    val reason: String?
) : IOException(reason)
