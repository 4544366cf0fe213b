/*
 * Callback contract for disconnection and for Wi-Fi on/off changes.
 */
package com.lemon.ltcommon.permission

/**
 * 网络监听
 *
 */
interface ConnectivityListener {
    fun onDisconnected()
    fun onWifiStateChanged(enabled: Boolean)
}
