/*
 * Holds one lazily created AppContextHolder2, reached through the static AppContextManager
 * companion; its context stays null until init runs, and each later init call replaces it.
 */
package com.garreza.sweet.common.app

import android.annotation.SuppressLint
import android.content.Context

/**
 * 通过AppContextManager获取单例实例，初始化时使用init方法
 */
class AppContextHolder2 private constructor() {
    var context: Context? = null
        private set

    /**
     * Kotlin objects load on first access, so the instance is built when getInstance is first
     * called.
     */
    private object InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private val instance = AppContextHolder2()

        fun getInstance() = instance
    }

    companion object AppContextManager {
        @JvmStatic
        fun getInstance(): AppContextHolder2 = InstanceHolder.getInstance()

        @JvmStatic
        fun init(cxt: Context) {
            getInstance().context = cxt
        }
    }
}
