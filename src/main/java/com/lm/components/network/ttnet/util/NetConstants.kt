/*
 * Groups three integer network-mode codes, 1 to 3, with a private log tag.
 */
package com.lm.components.network.ttnet.util

object NetConstants {

    private const val TAG = "NetCommomUtils"

    const val NET_MODE_FIRST = 1

    const val NET_MODE_SECOND = 2

    const val NET_MODE_THIRD = 3


}
