/*
 * Holds URL, address and proxy strings; toString joins them with labels, separated by semicolons.
 */
package com.lemon.ltcommon.net.download

data class RouteInfo(val url: String, val routeInfo: String, val proxyInfo: String) {
    override fun toString() = "url:$url;route info:$routeInfo;proxy info:$proxyInfo"
}
