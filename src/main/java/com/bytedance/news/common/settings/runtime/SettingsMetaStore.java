/*
 * Stores settings bookkeeping in its own SharedPreferences file: the latest update token and a
 * version number per vid, plus free-form strings. isUpdateNeeded compares a string stored under a
 * caller's key with the latest token, and getVersion reads versions saved as either int or string.
 */
package com.bytedance.news.common.settings.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;

public class SettingsMetaStore {

    private static volatile SettingsMetaStore instance;

    private static final String LATEST_TOKEN_KEY = "key_latest_update_token";
    private static final String VERSION_KEY_PREFIX = "key_prefix_version_";
    private SharedPreferences preferences;

    /**
     * Only the first caller's context is used; later calls return the existing store.
     */
    public static SettingsMetaStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsMetaStore.class) {
                if (instance == null) {
                    instance = new SettingsMetaStore(context);
                }
            }
        }
        return instance;
    }

    private SettingsMetaStore(Context context) {
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        if (provider != null && provider.getConfig() != null) {
            preferences = provider.getConfig().getPreferences(context, "__settings_meta.sp", Context.MODE_PRIVATE);
        }
        if (preferences == null) {//如果为null
            preferences = context.getSharedPreferences("__settings_meta.sp", Context.MODE_PRIVATE);
        }
    }

    /**
     * Gives an empty string when no token was saved for this vid.
     */
    public String getLatestUpdateToken(String vid) {
        return preferences.getString(buildKey(LATEST_TOKEN_KEY, vid), "");
    }

    public void setLatestUpdateToken(String token, String vid) {
        preferences.edit().putString(buildKey(LATEST_TOKEN_KEY, vid), token).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The version key appends vid directly, so a null vid reads key_prefix_version_null and an
     * empty one reads the bare prefix. A value saved as a string makes getInt throw
     * ClassCastException; it is then parsed, and text such as "abc" gives 0.
     */
    public int getVersion(String vid) {
        int version;
        try {
            version = preferences.getInt(VERSION_KEY_PREFIX + vid, 0);
        } catch (ClassCastException exception) {
            try {
                String versionStr = preferences.getString(VERSION_KEY_PREFIX + vid, "0");
                version = Integer.valueOf(versionStr);
            } catch (Exception ee) {
                ee.printStackTrace();
                version = 0;
            }
            exception.printStackTrace();
        }
        return version;
    }

    /**
     * If the int write throws, the version is saved as its decimal string instead, which
     * getVersion can read back.
     */
    public void setVersion(String vid, int version) {
        try {
            preferences.edit().putInt(VERSION_KEY_PREFIX + vid, version).apply();
        } catch (Exception e) {
            e.printStackTrace();
            preferences.edit().putString(VERSION_KEY_PREFIX + vid, String.valueOf(version)).apply();
        }
    }

    /**
     * lastToken is used as a preferences key, not as a token: the value stored under it is
     * compared with the latest token for vid. Example: latest "t2" and stored "t1" give true; both
     * missing read as "" and give false.
     */
    public boolean isUpdateNeeded(String lastToken, String vid) {
        String localToken = getString(lastToken);
        String latestToken = getLatestUpdateToken(vid);
        return !(localToken.equals(latestToken));
    }

    private static String buildKey(String prefix, String vid) {
        return TextUtils.isEmpty(vid) ? prefix : prefix + "_" + vid;
    }

}
