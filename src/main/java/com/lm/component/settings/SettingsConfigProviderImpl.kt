/*
 * Builds the SDK's SettingsConfig from SettingsManager's app context, a new SettingsRequestService
 * and SettingsManager.mLog, copying two flags from the context into fields on every call.
 */
package com.lm.component.settings

import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.news.common.settings.runtime.l

class SettingsConfigProviderImpl : SettingsConfigProvider {
    private var useOneSpForAppSettings = false
    private var useReflect = true

    override fun getConfig(): SettingsConfig {
        // Throws NullPointerException if SettingsManager.init has not run, because appContext is
        // only set there.
        val application = SettingsManager.appContext!!
        val isMainProcess = l.isMainProcess(application.context)
        useReflect = application.isUseReflect
        useOneSpForAppSettings = application.isUseOneSpForAppSettings
        return SettingsConfig.Builder()
            .cb(application.context)
            .a(SettingsRequestService())
            .a(SettingsManager.mLog)
            .cI(isMainProcess)
            .NC()
    }
}
