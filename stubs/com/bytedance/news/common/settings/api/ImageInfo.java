// Stand-in for the settings SDK's ImageInfo (outside SDK, not served): a type the runtime
// SettingsConfig and ServiceProvider name; no caller uses a member.
package com.bytedance.news.common.settings.api;

public interface ImageInfo {
}
