package com.garreza.sweet.common.ttsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.ttsettings.module.SettingsEntity;
import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.sdk.utils.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 远程配置 (remote settings). Holds the "default" settings object of the settings service's
 * answer ({"message":"success","data":{"default":{...}}}), keeps it in SharedPreferences so the last
 * answer is used until a new one arrives, and maps a key's value onto the entity class that names
 * the key with {@link SettingsEntity}. Listeners hear of every accepted update on the main thread.
 */
public class TtSettings {

    private static final String TAG = "TtSettings";
    private static final String PREFS_NAME = "tt_settings";
    private static final String PREFS_KEY = "settings_json";

    /**
     * Told after every accepted update. Each listener overrides the one callback it uses; all three
     * are called, so exactly one of them does work.
     */
    public interface SettingsUpdateListener {
        default void onSettingsUpdated() {
        }

        default void onUpdate() {
        }

        default void onSettingsChanged() {
        }
    }

    private static volatile TtSettings instance;

    private final Gson gson = new Gson();
    private final List<SettingsUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private JSONObject settings;
    private boolean loaded;

    public static TtSettings getInstance() {
        if (instance == null) {
            synchronized (TtSettings.class) {
                if (instance == null) {
                    instance = new TtSettings();
                }
            }
        }
        return instance;
    }

    public static TtSettings getSettings() {
        return getInstance();
    }

    // ---- values ----

    /**
     * The entity filled from the value under the class's @SettingsEntity key; null when the class
     * names no key, the key is absent or its value does not fit the class.
     */
    public <T> T getSetting(Class<T> clazz) {
        String key = keyOf(clazz);
        if (key == null) {
            return null;
        }
        Object value = current().opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        try {
            return gson.fromJson(value.toString(), clazz);
        } catch (JsonParseException e) {
            Logger2.e(TAG, "settings " + key + " does not fit " + clazz.getName(), e);
            return null;
        }
    }

    public <T> T getSettings(Class<T> clazz) {
        return getSetting(clazz);
    }

    public <T> T get(Class<T> clazz) {
        return getSetting(clazz);
    }

    public <T> T obtain(Class<T> clazz) {
        return getSetting(clazz);
    }

    public <T> T getEntity(Class<T> clazz) {
        return getSetting(clazz);
    }

    /**
     * The entities of the array under the class's key; null when the key is absent or holds no
     * array. Items that do not fit the class are left out.
     */
    public <T> List<T> getEntityList(Class<T> clazz) {
        String key = keyOf(clazz);
        if (key == null) {
            return null;
        }
        JSONArray array = current().optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item == null || item == JSONObject.NULL) {
                continue;
            }
            try {
                T entity = gson.fromJson(item.toString(), clazz);
                if (entity != null) {
                    list.add(entity);
                }
            } catch (JsonParseException e) {
                Logger2.e(TAG, "settings " + key + "[" + i + "] does not fit " + clazz.getName(), e);
            }
        }
        return list;
    }

    public JSONObject getJson(String key) {
        return current().optJSONObject(key);
    }

    public JSONObject getSettingsJson(String key) {
        return getJson(key);
    }

    /** The value under the key as text (an object or array as its JSON); "" when absent. */
    public String getString(String key) {
        return current().optString(key, "");
    }

    /** The value under the key as text; null when absent. */
    public String getConfigValue(String key) {
        Object value = current().opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    // ---- listeners ----

    public void addListener(SettingsUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addUpdateListener(SettingsUpdateListener listener) {
        addListener(listener);
    }

    public void registerListener(SettingsUpdateListener listener) {
        addListener(listener);
    }

    public void registerUpdateListener(SettingsUpdateListener listener) {
        addListener(listener);
    }

    public void removeListener(SettingsUpdateListener listener) {
        listeners.remove(listener);
    }

    // ---- update ----

    /**
     * Asks the settings service for the current settings; an accepted answer replaces the held
     * settings. Failures keep what is held.
     */
    public void request() {
        Request request;
        try {
            request = new Request.Builder().url(ServerUrl.MyUrlSet.getServiceSettingsUrl()).get().build();
        } catch (IllegalArgumentException e) {
            Logger2.e(TAG, "bad settings url", e);
            return;
        }
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.e(TAG, "settings request failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Logger2.e(TAG, "settings request answered " + response.code());
                        return;
                    }
                    onResponseBody(body.string());
                }
            }
        });
    }

    /**
     * Accepts a settings-service answer. Returns false, keeping the held settings, unless message
     * is "success" and data.default is an object.
     */
    public boolean onResponseBody(String body) {
        JSONObject defaults;
        try {
            JSONObject root = new JSONObject(body);
            if (!"success".equals(root.optString("message"))) {
                return false;
            }
            JSONObject data = root.optJSONObject("data");
            defaults = data == null ? null : data.optJSONObject("default");
        } catch (JSONException e) {
            Logger2.e(TAG, "settings answer is not json: " + e);
            return false;
        }
        if (defaults == null) {
            return false;
        }
        synchronized (this) {
            settings = defaults;
            loaded = true;
        }
        save(defaults);
        notifyListeners();
        return true;
    }

    private void notifyListeners() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SettingsUpdateListener listener : listeners) {
                    listener.onSettingsUpdated();
                    listener.onUpdate();
                    listener.onSettingsChanged();
                }
            }
        });
    }

    // ---- storage ----

    private synchronized JSONObject current() {
        if (!loaded) {
            JSONObject saved = load();
            if (saved != null) {
                settings = saved;
                loaded = true;
            }
        }
        return settings != null ? settings : new JSONObject();
    }

    private static String keyOf(Class<?> clazz) {
        SettingsEntity entity = clazz == null ? null : clazz.getAnnotation(SettingsEntity.class);
        if (entity == null || entity.key().isEmpty()) {
            return null;
        }
        return entity.key();
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder2.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Null before the app context is known or when nothing was saved yet. */
    private JSONObject load() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(PREFS_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private void save(JSONObject defaults) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(PREFS_KEY, defaults.toString()).apply();
        }
    }

    private synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
