/*
 * Logs the push config currently held by the settings holder, then registers a listener with
 * ServiceManager so that the PushSettings service logs its config again once it is loaded.
 * testPushConfig drives both steps, and the listener object holds no state.
 */
package com.garreza.plus.init.settings

import com.garreza.plus.settings.PushSettings
import com.garreza.plus.settings.SettingsHolder
import com.garreza.sweet.sdk.utils.Logger2
import com.bytedance.news.common.service.manager.ServiceLoadedListener
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * TT设置测试类
 */
internal class PushConfigTester {
    fun testPushConfig() {
        Logger2.d("SettingsModuleInit", "testPushConfig load settings pushConfig = ${SettingsHolder.instance.settingsManager.settings.getPushConfig()}")
        ServiceManager.registerListener(
            PushSettings::class.java,
            PushSettingsListener
        )
    }

    /**
     * A singleton object, so every testPushConfig call registers this same instance.
     */
    internal object PushSettingsListener :
        ServiceLoadedListener<PushSettings> {
        override fun onLoaded(pushSettings: PushSettings?) {
            logLoadedSettings(pushSettings)
        }

        private fun logLoadedSettings(pushSettings: PushSettings?) {
            Logger2.d("SettingsModuleInit", "onServiceLoaded ${pushSettings?.getPushConfig().toString()}")
        }
    }
}
