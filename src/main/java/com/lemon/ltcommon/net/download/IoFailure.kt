/*
 * NetworkException wrapping an IOException; its message is the reason plus that exception's class
 * name.
 */
package com.lemon.ltcommon.net.download

import java.io.IOException

class IoFailure(
    route: RouteInfo,
    reasonMessage: String?,
    val ioException: IOException
) : NetworkException(
    route,
    MessageFormatter.format(reasonMessage, ioException)
)
