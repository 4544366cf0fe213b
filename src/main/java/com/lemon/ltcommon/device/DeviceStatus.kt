package com.lemon.ltcommon.device

import com.lemon.ltcommon.permission.NetworkMonitor

/**
 * Whether the device can fetch resources right now.
 */
object DeviceStatus {
    /** True while a network connection is up. */
    fun isAvailable(): Boolean = NetworkMonitor.isConnected()
}
