/*
 * Declares the push settings group, push_keepalive_settings, with a single push_keepalive value
 * read as a PushConfig. Its annotations give the settings framework the key, the converter type
 * and the class that provides a value when none is stored. PushSettings$$Impl in this package
 * implements it.
 */
package com.garreza.plus.settings

import com.garreza.plus.settings.push.DefaultPushConfigProvider
import com.garreza.plus.settings.push.PushConfig
import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(NT = "push_keepalive_settings")
interface PushSettings : ISettings {

    /**
     * push相关配置
     */
    @AppSettingGetter(
        key = "push_keepalive",
        NH = "push相关配置",
        NI = "owner@company.example"
    )
    /**
     * DefaultPushConfigProvider supplies the value whenever the stored one is missing or cannot be
     * parsed, as the implementation's getPushConfig shows.
     */
    @DefaultValueProvider(DefaultPushConfigProvider::class)
    @TypeConverter(com.bytedance.news.common.settings.a.a_2::class)
    fun getPushConfig(): PushConfig
}
