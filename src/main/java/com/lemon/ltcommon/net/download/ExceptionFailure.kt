/*
 * NetworkException wrapping any Exception, with its class name appended to the reason.
 */
package com.lemon.ltcommon.net.download

class ExceptionFailure(
    route: RouteInfo,
    reasonMessage: String?,
    val exception: Exception
) : NetworkException(
    route,
    MessageFormatter.format(reasonMessage, exception)
)
