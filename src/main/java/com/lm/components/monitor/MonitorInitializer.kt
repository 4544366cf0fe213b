package com.lm.components.monitor

import android.content.Context
import com.lm.components.info.AppInfo

/**
 * 监控组件初始化
 */
interface MonitorInitializer {
    /**
     * 初始化监控组件
     * @param context 上下文
     * @param appInfo 应用信息
     */
    fun init(context: Context, appInfo: AppInfo)

    /**
     * 开始监控
     * @param scene 场景
     */
    fun start(scene: String)

    /**
     * 停止监控
     */
    fun stop()

    /**
     * 设置监控上报的开启和关闭
     */
    fun setEnabled(enabled: Boolean)
}
