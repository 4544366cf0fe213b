/*
 * Initializes the settings component once a device id is available, then refreshes settings at
 * most once an hour. init either loads at once or waits for a DeviceIDChangeEvent. loadSettings
 * configures the network layer, builds the settings URL, hands the config, logger and network
 * adapter to SettingsManager, and marks the module initialized. The companion's flag and timestamp
 * are shared by all instances, and refreshSettings does nothing until loadSettings has set the
 * flag.
 */
package com.garreza.plus.init.settings

import android.content.Context
import android.text.TextUtils
import com.garreza.plus.netinit.BaseNetModule
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.url.ServerUrl
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.TtSettingsUrls
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.sweet.sdk.event.SdkEvent
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.component.settings.SettingsManager
import com.lm.component.settings.config.SettingsConfig
import com.lm.components.network.ttnet.service.TTNetServiceImpl

/**
 * TTSettings配置模块初始化
 */
class SettingsModuleInit : BaseNetModule() {

    private var deviceIdListener: EventListener? = null

    companion object {
        private var sInitialized: Boolean = false // 初始化成功标志位
        /**
         * Starts at -1 so the first refresh after initialization passes the hour check.
         */
        private var lastUpdateTime = -1L

        fun refreshSettings() {
            if (!sInitialized) {
                return
            }
            // Throttles to one update per 3,600,000 ms; e.g. a call 30 minutes after the last
            // update is skipped and the timestamp is left unchanged.
            if (System.currentTimeMillis() - lastUpdateTime > 60 * 60 * 1000) {
                lastUpdateTime = System.currentTimeMillis()
                SettingsManager.updateSettings(true)
                Logger2.e("SettingsModuleInit", "updateSettings")
            }
        }

        /**
         * Coming back to the foreground refreshes the settings, at most once an hour.
         */
        fun onAppForeground() {
            refreshSettings()
        }
    }

    override fun init(context: Context) {
        // ======  小核心拥有对应初始化参数的话就执行 ======
        if (!TextUtils.isEmpty(FuCore.getCore().deviceId)) {
            loadSettings(context)
        } else {
            // The null check keeps a repeated init call from registering a second listener on the
            // same instance.
            if (deviceIdListener == null) {
                deviceIdListener = object : EventListener() {
                    override fun onEvent(event: SdkEvent): Boolean {
                        loadSettings(context)
                        return false
                    }
                }
                EventCenter.getInstance().addListener("DeviceIDChangeEvent", deviceIdListener)
            }
        }
    }

    private fun loadSettings(context: Context) {
        // ====== tt设置初始化 ======
        TTNetServiceImpl.holder.sharedInstance.updateIgnoreAddCommonParamsList(
            ServerUrl.getBaseUrl(), false
        )
        val url = TtSettingsUrls.buildSettingsUrl(
            ServerUrl.getBaseUrl()
        )
        val settings = SettingsConfig(
            context,
            url, true, true
        )
        SettingsManager.init(
            settings, SettingsLogger(context), SettingsNetwork()
        )
        // The flag must be set before refreshSettings, which returns early while it is false.
        sInitialized = true
        refreshSettings()
        TtSettings.getInstance().request()
    }
}
