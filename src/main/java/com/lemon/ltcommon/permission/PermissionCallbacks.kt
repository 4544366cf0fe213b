/*
 * Holds three optional handlers for the outcome of one permission request. The set*Block methods
 * let a receiver lambda fill them in, and notifying a handler that was never set does nothing.
 */
package com.lemon.ltcommon.permission

class PermissionCallbacks {
    var onGranted: (() -> Unit)? = null
    /**
     * Receives only the permissions that were not granted.
     */
    var onDenied: ((deniedList: List<String>) -> Unit)? = null
    var onNeverAsk: (() -> Unit)? = null

    fun notifyGranted() {
        onGranted?.invoke()
    }

    fun notifyDenied(deniedList: List<String>) {
        onDenied?.invoke(deniedList)
    }

    fun notifyNeverAsk() {
        onNeverAsk?.invoke()
    }

    fun setGrantedBlock(block: () -> Unit) {
        onGranted = block
    }

    fun setDeniedBlock(block: (deniedList: List<String>) -> Unit) {
        onDenied = block
    }

    fun setNeverAskBlock(block: () -> Unit) {
        onNeverAsk = block
    }
}
