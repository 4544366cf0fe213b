// Stand-in for the settings SDK's SettingsHolder (outside SDK, not served): a type the runtime
// SettingsConfig names; no caller uses a member.
package com.bytedance.news.common.settings.api;

public interface SettingsHolder {
}
