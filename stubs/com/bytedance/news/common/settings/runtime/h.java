// Stand-in for the settings SDK's obfuscated meta-info store (outside SDK, not served): versions
// and update tokens of the settings groups, kept by the project's runtime SettingsMetaStore.
package com.bytedance.news.common.settings.runtime;

import android.content.Context;

public class h {
    private final SettingsMetaStore store;

    private h(SettingsMetaStore store) {
        this.store = store;
    }

    public static h cg(Context context) {
        return new h(SettingsMetaStore.getInstance(context));
    }

    /** The version recorded for the key. */
    public int fE(String key) {
        return store.getVersion(key);
    }

    public void A(String key, int version) {
        store.setVersion(key, version);
    }

    /** Whether the token recorded for the key differs from the latest update token of the vid. */
    public boolean av(String key, String vid) {
        return store.isUpdateNeeded(key, vid);
    }

    /** Records the token the key was last updated with. */
    public void au(String key, String token) {
        store.putString(key, token);
    }
}
