/*
 * Declares what the push component needs from the host app: the push service class, key, config
 * holder and an on/off switch. It also re-declares IMessageContext's app identity getters, and
 * region and language may be null.
 */
package com.lm.components.push.config

import android.content.Context
import com.ss.android.pushmanager.IMessageContext

interface PushConfig : IMessageContext {

    /**
     * 获取当前的push服务的实现类
     */
    val pushServiceClass: Class<*>

    fun getPushKey(): String

    fun getPushConfigHolder(): PushConfigHolder

    fun setPushEnabled(isEnabled: Boolean)
    fun isPushEnabled(): Boolean
    override fun getContext(): Context

    override fun getAppName(): String

    override fun getAid(): Int
    override fun getTweakedChannel(): String

    override fun getVersion(): String

    override fun getVersionCode(): Int

    fun getRegion(): String?

    fun getLanguage(): String?
}
