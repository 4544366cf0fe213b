// Stand-in for the settings SDK's obfuscated SettingsData (outside SDK, not served): one set of
// settings, the app section and the user section as JSON, with the server's update token.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class d_2 {
    private final JSONObject appSettings;
    private final JSONObject userSettings;
    private final String token;
    /** The fourth value the local store passes; no caller reads it back. */
    private final boolean flag;

    public d_2(JSONObject appSettings, JSONObject userSettings) {
        this(appSettings, userSettings, "", false);
    }

    public d_2(JSONObject appSettings, JSONObject userSettings, String token, boolean flag) {
        this.appSettings = appSettings;
        this.userSettings = userSettings;
        this.token = token;
        this.flag = flag;
    }

    /** The app section: the keys the ISettings implementations read. */
    public JSONObject NE() {
        return appSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }

    public JSONObject getUserSettings() {
        return userSettings;
    }

    public String getToken() {
        return token;
    }
}
