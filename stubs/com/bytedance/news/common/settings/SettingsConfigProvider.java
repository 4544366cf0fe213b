// Stand-in for the settings SDK's SettingsConfigProvider (outside SDK, not served): the app's
// service that gives the SDK its config (found through ServiceManager).
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    SettingsConfig getConfig();
}
