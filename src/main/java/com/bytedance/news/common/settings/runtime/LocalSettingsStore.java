/*
 * Keeps the last fetched app settings, user settings and token for each vid in a SharedPreferences
 * file, with a synchronized in-memory cache in front of it. getSettings reads a vid from disk once
 * and then caches either the parsed result or a shared empty marker. saveSettings merges an
 * incoming update key by key over what is stored, so new values win and keys absent from the
 * update survive. It then replaces the cached entry and writes the three strings back with apply.
 * The single instance is created lazily with double-checked locking.
 */
package com.bytedance.news.common.settings.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.api.SettingsUpdate;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地获取配置文件存储类
 */
public class LocalSettingsStore {

    /**
     * volatile makes sure a thread that sees a non-null instance outside the lock also sees it
     * fully constructed.
     */
    private static volatile LocalSettingsStore instance;
    private static final String TOKEN_KEY = "key_last_update_token";
    private static final String APP_SETTINGS_KEY = "key_local_app_settings_data";
    private static final String USER_SETTINGS_KEY = "key_local_user_settings_data";

    private SharedPreferences preferences;
    private HashMap<String, SettingsUpdate> memoryCache = new HashMap<>();
    /**
     * A marker meaning "looked up, nothing usable stored". It is compared by identity, because
     * HashMap.get also returns null for a vid never looked up.
     */
    private final SettingsUpdate EMPTY_SETTINGS = new SettingsUpdate(null, null, "", false);

    /**
     * Only the context from the first call is used. Contexts passed on later calls are ignored.
     */
    public static LocalSettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalSettingsStore.class) {
                if (instance == null) {
                    instance = new LocalSettingsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the configured provider's preferences when it supplies them. Otherwise it uses the
     * platform file of the same name.
     */
    private LocalSettingsStore(Context context) {
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        if (provider != null && provider.getConfig() != null) {
            preferences = provider.getConfig().getPreferences(context, "__local_settings_data.sp", Context.MODE_PRIVATE);
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("__local_settings_data.sp", Context.MODE_PRIVATE);
        }
    }

    @Nullable
    public synchronized SettingsUpdate getSettings(String vid) {
        //缓存加载，使用只加载一次
        SettingsUpdate cacheUpdate = memoryCache.get(vid);
        if (cacheUpdate != null) {
            return cacheUpdate == EMPTY_SETTINGS ? null : cacheUpdate;
        }

        String appJsonStr = preferences.getString(buildKey(APP_SETTINGS_KEY, vid), "");
        // An empty app section counts as nothing stored, even if a user section or token exists
        // for this vid.
        if (!TextUtils.isEmpty(appJsonStr)) {

            try {
                JSONObject appSettingsJson = new JSONObject(appJsonStr);

                String userJsonStr = preferences.getString(buildKey(USER_SETTINGS_KEY, vid), "");
                // The user section is optional. When it is absent, an empty object stands in so
                // callers never get a null user section from disk.
                JSONObject userSettingsJson = TextUtils.isEmpty(userJsonStr) ? new JSONObject() : new JSONObject(userJsonStr);

                SettingsUpdate settingsUpdate = new SettingsUpdate(appSettingsJson, userSettingsJson, preferences.getString(buildKey(TOKEN_KEY, vid), ""),false);
                memoryCache.put(vid, settingsUpdate);
                return settingsUpdate;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached both when nothing is stored and when either JSON string fails to parse. The
        // marker stops later calls from reparsing until saveSettings replaces it.
        memoryCache.put(vid, EMPTY_SETTINGS);
        return null;
    }

    public synchronized void saveSettings(SettingsUpdate update, String vid) {
        JSONObject updateAppSettings = update.getAppSettings();
        JSONObject updateUserSettings = update.getUserSettings();
        // Re-entering the synchronized getSettings on the same lock is allowed. The objects it
        // returns are the cached ones, so the merge below changes the cached JSON in place.
        SettingsUpdate originUpdate = getSettings(vid);
        if (originUpdate != null) {//原来的配置文件存在
            JSONObject originalAppSettings = originUpdate.getAppSettings();
            JSONObject originalUserSettings = originUpdate.getUserSettings();

            originalAppSettings = originalAppSettings == null ?
                    new JSONObject() : originalAppSettings;

            originalUserSettings = originalUserSettings == null ?
                    new JSONObject() : originalUserSettings;

            // A null section in the update leaves that stored section unchanged. Example: stored
            // app {"a":1,"b":2} with update {"b":3} becomes {"a":1,"b":3}.
            if (updateAppSettings != null) {
                Iterator<String> keys = updateAppSettings.keys();
                while (keys.hasNext()) {
                    String nextKey = keys.next();
                    try {
                        originalAppSettings.put(nextKey, updateAppSettings.opt(nextKey));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (updateUserSettings != null) {
                Iterator<String> keys = updateUserSettings.keys();
                while (keys.hasNext()) {
                    String nextKey = keys.next();
                    try {
                        originalUserSettings.put(nextKey, updateUserSettings.opt(nextKey));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //内存中的数值都是合并后的，新的数值已经被替换
            memoryCache.put(vid, new SettingsUpdate(originalAppSettings, originalUserSettings, update.getToken(), false));

            // The token is replaced, not merged.
            SharedPreferences.Editor edit = preferences.edit();
            try {
                edit.putString(buildKey(TOKEN_KEY, vid), update.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The merged result is written even when the update section is null.
                edit.putString(buildKey(APP_SETTINGS_KEY, vid), originalAppSettings.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                edit.putString(buildKey(USER_SETTINGS_KEY, vid), originalUserSettings.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // apply writes to disk asynchronously. The memory cache was updated first, so reads in
            // this process see the new values at once.
            edit.apply();

        } else {//不存在直接替换即可
            // With nothing stored before, the update is cached as given. A null section is saved
            // as "". A fresh load from disk then treats an empty app section as no stored
            // settings.
            memoryCache.put(vid, update);
            SharedPreferences.Editor edit = preferences.edit();
            try {
                edit.putString(buildKey(TOKEN_KEY, vid), update.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                edit.putString(buildKey(APP_SETTINGS_KEY, vid), updateAppSettings != null ? updateAppSettings.toString() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                edit.putString(buildKey(USER_SETTINGS_KEY, vid), updateUserSettings != null ? updateUserSettings.toString() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            edit.apply();
        }

    }

    /**
     * An empty or null vid gives the bare prefix, e.g. "key_last_update_token". A vid "42" gives
     * "key_last_update_token_42".
     */
    private static String buildKey(String prefix, String vid) {
        return TextUtils.isEmpty(vid) ? prefix : prefix + "_" + vid;
    }
}
