// Stand-in for the settings SDK's settings schema (outside SDK, not served): the type the
// runtime SettingsConfig's getSettingsSchema returns; no caller uses a member.
package com.bytedance.news.common.settings.api;

public interface SettingsSchema {
}
