/*
 * Sealed base for routing errors, keeping the message in a readable reason field.
 */
package com.garreza.plus.router

sealed class RouterException(reason: String) : RuntimeException(reason) {
    var reason = ""

    init {
        this.reason = reason
    }
}
