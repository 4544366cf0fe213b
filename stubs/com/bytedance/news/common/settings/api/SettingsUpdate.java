// Stand-in for the settings SDK's SettingsUpdate (outside SDK, not served): the settings data as
// the local store keeps it (same data as the obfuscated d_2, which it extends).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsUpdate extends d_2 {
    public SettingsUpdate(JSONObject appSettings, JSONObject userSettings, String token, boolean flag) {
        super(appSettings, userSettings, token, flag);
    }
}
