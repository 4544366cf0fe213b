/*
 * Lazily created singleton that obtains the CommonSettings implementation from SettingsManager
 * once, when the instance is first built, and forwards getPushConfig to it.
 */
package com.garreza.plus.settings

import com.garreza.plus.settings.push.PushConfig
import com.bytedance.news.common.settings.runtime.SettingsManager
import kotlin.jvm.JvmStatic

class CommonSettingsManager private constructor() {

    companion object {
        @JvmStatic
        val instance: CommonSettingsManager by lazy {
            CommonSettingsManager()
        }
    }

    val commonSettings: CommonSettings = SettingsManager.obtain(CommonSettings::class.java)

    fun getPushConfig(): PushConfig {
        val pushConfig = commonSettings.getPushConfig()
        return pushConfig
    }
}
