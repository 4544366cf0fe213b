package com.lm.components.push.applog

/**
 * Told when the app log layer learns or loads the device and install ids, or its remote config.
 */
interface AppLogListener {
    fun onDeviceRegistrationInfoChanged(did: String, iid: String)

    fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean)

    fun onDidLoadLocally(success: Boolean)
}
