// Stand-in for the settings SDK's obfuscated global config (outside SDK, not served): the
// application context that the project's runtime SettingsManager holds.
package com.bytedance.news.common.settings.b;

import android.content.Context;

import com.bytedance.news.common.settings.runtime.SettingsManager;

public class a_2 {
    public static Context getContext() {
        return SettingsManager.getContext();
    }
}
