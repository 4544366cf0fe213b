// Stand-in for the ad web view SDK's preload repertory (outside SDK, not served): keeps the
// showcase preload map in SharedPreferences as JSON.
package com.ss.android.adwebview.preload;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class AdPreloadManagerRepertory {
    private static final String SP_NAME = "ad_webview_preload";
    private static final String KEY_SHOWCASE = "showcase_map";
    private final Context mContext;

    public AdPreloadManagerRepertory(Context context) {
        mContext = context;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void readShowcaseMapsFromSp(Map<Long, AdPreloadWrapper> map) {
        if (mContext == null || map == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(sp().getString(KEY_SHOWCASE, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = json.optJSONObject(key);
                if (value != null) {
                    AdPreloadWrapper wrapper = AdPreloadWrapper.fromJson(value);
                    if (wrapper != null) {
                        map.put(Long.parseLong(key), wrapper);
                    }
                }
            }
        } catch (JSONException | NumberFormatException ignored) {
        }
    }

    public void saveShowcaseMapsToSp(Map<Long, AdPreloadWrapper> map) {
        if (mContext == null || map == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, AdPreloadWrapper> e : map.entrySet()) {
                if (e.getValue() != null) {
                    json.put(String.valueOf(e.getKey()), e.getValue().toJson());
                }
            }
        } catch (JSONException ignored) {
        }
        sp().edit().putString(KEY_SHOWCASE, json.toString()).apply();
    }
}
