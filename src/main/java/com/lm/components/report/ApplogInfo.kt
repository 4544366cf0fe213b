package com.lm.components.report

/**
 * Handle on the analytics identity, handed to listeners once the device id is known.
 */
interface ApplogInfo {
    fun isInitialized(): Boolean

    fun getInstallId(): String?

    fun getServerDeviceId(): String?

    /** The common parameters of API requests (ids, app and device facts). */
    fun getCommonParams(): Map<String, String>
}
