// Stand-in for the settings SDK's H5EntranceController (outside SDK, not served): a type the
// runtime SettingsConfig names; no caller uses a member.
package com.bytedance.news.common.settings.api;

public interface H5EntranceController {
}
