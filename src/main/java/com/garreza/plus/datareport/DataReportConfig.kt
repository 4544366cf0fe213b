package com.garreza.plus.datareport

import com.ss.android.common.AppContext
import com.ss.android.common.applog.UrlConfig

/**
 * 数据上报配置接口
 * 用于配置第三方数据上报SDK的参数
 */
interface DataReportConfig {
    /**
     * URL配置（获取AppLog配置参数）
     */
    fun getUrlConfig(): UrlConfig
    
    /**
     * 应用上下文（提供应用ID、版本信息等）
     */
    fun getAppContext(): AppContext
    
    /**
     * 是否启用数据上报
     */
    fun isEnabled(): Boolean
}
