package com.lemon.ltcommon.permission

/**
 * Result of a runtime permission request made with PermissionUtils.requestPermissions.
 * It is the listener that call takes: granted or denied arrive as onResult, a request that
 * ended with no answer (empty result) as onCancel.
 */
interface PermissionCallback : ConnectivityListener {
    fun onResult(granted: Boolean)

    /** For callers that offer the request again (e.g. from a rationale dialog). */
    fun onRetry() {}

    fun onCancel() {}

    override fun onWifiStateChanged(enabled: Boolean) = onResult(enabled)

    override fun onDisconnected() = onCancel()
}
