/*
 * Wraps any exception as a NetworkException, keeping it with a MessageFormatter-built message.
 */
package com.lemon.ltcommon.net.download

class WrappedException(route: RouteInfo, message: String?, exception: Exception)
    : NetworkException(route, MessageFormatter.format(message, exception)) {

    val exception = exception
}
