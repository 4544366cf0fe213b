// Stand-in for the settings SDK's obfuscated local settings cache (outside SDK, not served): the
// settings stored on this device, read through the project's runtime LocalSettingsStore.
package com.bytedance.news.common.settings.b;

import android.content.Context;

import com.bytedance.news.common.settings.api.d_2;
import com.bytedance.news.common.settings.runtime.LocalSettingsStore;

public class f {
    private final LocalSettingsStore store;

    private f(LocalSettingsStore store) {
        this.store = store;
    }

    public static f cf(Context context) {
        return new f(LocalSettingsStore.getInstance(context));
    }

    /** The stored settings of the vid, or null when none are stored. */
    public d_2 fB(String vid) {
        return store.getSettings(vid);
    }
}
