/*
 * Supplies the settings a reporting SDK reads through DataReportConfig: reporting is always
 * enabled, the URL config is UrlConfig.SIG_ALIYUN, and one ReportAppContext instance answers every
 * getAppContext() call. That context reads its values at call time from FuCore, DeviceInfo,
 * VersionDiffer and Constants.CHANNEL, so its answers depend on those having been set up during
 * application startup.
 */
package com.garreza.plus.datareport

import android.content.Context
import com.garreza.sweet.common.compatibility.DeviceInfo
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.config.VersionDiffer
import com.ss.android.common.AppContext
import com.ss.android.common.applog.UrlConfig

/**
 * 数据上报配置实现
 */
class DataReportConfigImpl : DataReportConfig {

    private val reportAppContext = ReportAppContext()
    
    override fun getUrlConfig(): UrlConfig {
        return UrlConfig.SIG_ALIYUN
    }
    
    override fun getAppContext(): AppContext {
        return reportAppContext
    }
    
    override fun isEnabled(): Boolean {
        return true
    }

    class ReportAppContext : AppContext {
        override fun getContext(): Context {
            // FuCore.initialize is called only in the main-process branch of AppCreateInitTask.
            return FuCore.getCore().getContext().applicationContext
        }

        override fun getStringAppName(): String {
            return DeviceInfo.getAPPName()
        }
        
        override fun getAppName(): String {
            return VersionDiffer.getTeaAppName()
        }
        
        override fun getFeedbackAppKey(): String? {
            return null
        }
        
        override fun getAid(): Int {
            return VersionDiffer.getAid()
        }
        
        override fun getChannel(): String {
            // Both channel methods return the value stored by AppCreateInitTask.loadChannel, where
            // "debug" has already been mapped to "googleplay".
            return Constants.CHANNEL
        }

        override fun getTweakedChannel(): String {
            return Constants.CHANNEL
        }
        
        override fun getVersionCode(): Int {
            return Integer.valueOf(DeviceInfo.getIntegerVersionName())
        }
        
        override fun getUpdateVersionCode(): Int {
            return try {
                // Any exception while reading or converting gives 0 instead of propagating to the
                // caller.
                DeviceInfo.getUpdateVersionCode().toInt()
            } catch (e: Exception) {
                0
            }
        }
        
        override fun getManifestVersionCode(): Int {
            // These three values are fixed here rather than read from DeviceInfo, as
            // getVersionCode is.
            return 138
        }
        
        override fun getVersion(): String {
            return "2.8.2"
        }
        
        override fun getManifestVersion(): String {
            return "2.8.2"
        }
        
        override fun getDeviceId(): String {
            return ""
        }
        
        override fun getAbClient(): String? {
            return null
        }
        
        override fun getAbVersion(): String {
            return ""
        }
        
        override fun getAbFeature(): String? {
            return null
        }
        
        override fun getAbGroup(): String? {
            return null
        }
        
        override fun getAbFlag(): Long {
            return 0L
        }
    }
}
