/*
 * Declares the settings group as an annotated interface: the push config getter binds to its key,
 * names a default provider for missing values and a type converter, and CommonSettings$$Impl
 * supplies the lookup and update logic.
 */
package com.garreza.plus.settings;

import com.garreza.plus.settings.push.DefaultPushConfigProvider;
import com.garreza.plus.settings.push.PushConfig;
import com.bytedance.news.common.settings.api.annotation.AppSettingGetter;
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.annotation.TypeConverter;

@Settings(NT = "common_settings")
public interface CommonSettings extends ISettings {
    @AppSettingGetter(key = "maya_alog_config", NH = "alog相关配置", NI = "owner@company.example")
    @DefaultValueProvider(DefaultPushConfigProvider.class)
    @TypeConverter(com.bytedance.news.common.settings.a.a_2.class)
    PushConfig getPushConfig();
}
