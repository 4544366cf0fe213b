/*
 * Thrown by networkObservable after a timeout; wifiOnLy records whether Wi‑Fi was required.
 */
package com.lemon.ltcommon.ext

class NetworkUnavailableException(val wifiOnLy: Boolean) : Exception()
