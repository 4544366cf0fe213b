/*
 * Runs the attach-phase setup once per process: stores the Application in AppContextHolder, forces
 * the debug flag off, hands a built config to a_2.a, installs MultiDex, starts the plug-in manager
 * and its hooks, then preloads. With the flag false, AppCreateInitTask.init skips its LeakCanary
 * branch.
 */
package com.garreza.plus.data

import android.app.Application
import android.support.multidex.MultiDex
import com.bytedance.mira.MiraConfig
import com.bytedance.mira.host.MiraManager
import com.garreza.plus.preload.StartupPreloader
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.common.filestorage.ScreenUtils

object AppAttachInitTask {
    private const val TAG = "AppAttachInitTask"
    private var initialized = false

    fun init(application: Application) {
        if (initialized) {
            return  // 防止重复初始化
        }
        // 注意：在这里只新增 attachBaseContext 需要的任务
        // 1. 初始化 Context 持有者
        AppContextHolder.init(application)
        // The flag is set only after the holder is filled, so if AppContextHolder.init throws, the
        // flag stays false and a later call starts over.
        initialized = true
        // 2. 关闭调试标记
        ScreenUtils.VALUE_APP_DEBUG = false
        initAppLog(application)
        // 3. 分dex(用于解决64K方法数的限制)
        MultiDex.install(application)
        // 4. 插件框架: the plug-in manager and its hooks start with the process
        MiraManager.getInstance().init(application, MiraConfig.Builder().setEnable(true)
            .setRegisterLifecycle(true).setHostPackage(application.packageName).build())
        MiraManager.getInstance().startHooks()
        StartupPreloader.preloadIfInstalled(application)
    }
    private fun initAppLog(application: Application) {
        val appLogInitConfig = com.bytedance.e.b_2.a_2()
            .cA(true)
            .cw(true)
            .cx(true)
            .Np()
        // AppCreateInitTask.init later calls start() on this same class.
        com.bytedance.e.a_2.a(application, appLogInitConfig)
    }
}
