package com.lm.components.report

import android.content.Context

/**
 * The analytics identity of this app process; initialize marks it ready.
 */
class ApplogInfoImpl(context: Context) : ApplogInfo {
    private val appContext: Context = context.applicationContext ?: context

    @Volatile
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized
}
