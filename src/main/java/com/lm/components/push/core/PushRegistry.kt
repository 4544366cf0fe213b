package com.lm.components.push.core

import com.lm.components.push.config.PushConfig

/**
 * Keeps the push configuration the host registered at init and whether a push message has been
 * received in this process.
 */
class PushRegistry private constructor() {
    @Volatile
    private var config: PushConfig? = null

    @Volatile
    private var messageReceived = false

    fun register(pushConfig: PushConfig) {
        config = pushConfig
    }

    /** The language of the registered config (null before registration). */
    fun getLanguage(): String? = config?.getLanguage()

    /** The region of the registered config (null before registration). */
    fun getRegion(): String? = config?.getRegion()

    fun setMessageReceived(received: Boolean) {
        messageReceived = received
    }

    companion object {
        private val INSTANCE = PushRegistry()

        @JvmStatic
        fun getInstance(): PushRegistry = INSTANCE
    }
}
