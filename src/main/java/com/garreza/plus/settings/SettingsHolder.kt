package com.garreza.plus.settings

import com.bytedance.news.common.settings.runtime.SettingsManager

/**
 * Singleton created lazily on first access to instance; holds the manager of the push
 * keep-alive settings group.
 */
class SettingsHolder private constructor() {

    companion object {
        @JvmStatic
        val instance: SettingsHolder by lazy {
            SettingsHolder()
        }
    }

    val settingsManager: PushSettingsManager by lazy {
        PushSettingsManager()
    }

    /**
     * settings is obtained once, when the manager is constructed.
     */
    class PushSettingsManager {
        val settings: PushSettings = SettingsManager.obtain(PushSettings::class.java)
    }
}
