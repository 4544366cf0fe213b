// Stand-in for the settings SDK's SettingsAccessor (outside SDK, not served): typed reads of one
// settings value; each getter throws when the value is not of its type.
package com.bytedance.news.common.settings.api;

public interface SettingsAccessor {
    boolean getBoolean(String name);

    int getInt(String name);

    String getString(String name);
}
