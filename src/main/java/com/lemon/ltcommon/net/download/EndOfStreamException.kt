/*
 * A failure carrying received and expected byte counts, e.g. "unexpected end of stream(500,1000)".
 */
package com.lemon.ltcommon.net.download

class EndOfStreamException(route: RouteInfo, val bytesReceived: Long, val contentLength: Long)
    : NetworkException(route, "unexpected end of stream($bytesReceived,$contentLength)")
