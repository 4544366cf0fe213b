package com.lm.component.settings

import com.bytedance.news.common.settings.d_2
import com.lm.component.settings.api.SettingsCallbackRegistrar
import com.lm.component.settings.api.SettingsLogger
import com.lm.component.settings.api.SettingsResolver
import com.lm.component.settings.impl.SettingsAppContext

object SettingsManager {
    /**
     * Both are lateinit: reading them before init throws UninitializedPropertyAccessException.
     */
    lateinit var mLog: SettingsLogger
    lateinit var mNetwork: SettingsResolver
    var appContext: SettingsAppContext? = null
    var listenerHub: ListenerRegistry? = null

    /**
     * Must run before any settings request, since the request service and config provider
     * dereference appContext and mNetwork.
     */
    fun init(appContext: SettingsAppContext, log: SettingsLogger, network: SettingsResolver) {
        this.appContext = appContext
        this.mLog = log
        this.mNetwork = network
        listenerHub = ListenerRegistry()
        d_2.a((listenerHub), true)
    }

    /**
     * Before init the hub is null, so adding or removing a listener does nothing.
     */
    fun addListener(listener: SettingsCallbackRegistrar) {
        listenerHub?.addListener(listener)
    }

    fun removeListener(listener: SettingsCallbackRegistrar) {
        listenerHub?.removeListener(listener)
    }

    /**
     * Fetches the settings from the server in the background: when forced, right away; else only
     * once the SDK's update interval has passed. Before init there is no server to ask.
     */
    fun updateSettings(force: Boolean) {
        if (appContext != null) {
            d_2.updateSettings(force)
        }
    }

    fun setDebugMode(isDebugMode: Boolean) {
        d_2.cG(isDebugMode)
    }
}
