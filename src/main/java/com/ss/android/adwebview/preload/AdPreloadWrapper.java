/*
 * Parses a server JSON payload of ad preload entries into four things: an expiry time, an optional
 * showcase, a map from resource URL to source URL, and a capped, insertion-ordered map of preload
 * models. It also converts that state to and from a storage JSON form. generatePreloadWrapper
 * reads the server shape, where "mapping" and "preload_data" are arrays and "expire_seconds" is
 * relative. toJson and fromJson use a second shape, where "mapping" and "models" are objects keyed
 * by URL and "expire_seconds" already holds the absolute millisecond time. The mapping must be
 * read before the models, because it decides their keys.
 */
package com.ss.android.adwebview.preload;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPreloadWrapper {
    /**
     * Five days in seconds, 5 × 86,400 = 432,000, used when the payload has no "expire_seconds".
     */
    private static final long DEFAULT_EXPIRE_SECONDS = 5 * 24 * 60 * 60L;
    private long mExpireTimeMillis;
    /**
     * Keyed by the mapped source URL when one exists for the model's resource URL, otherwise by
     * the resource URL itself; it holds at most MAX_PRELOAD_ITEM_SIZE entries and drops the
     * earliest inserted.
     */
    private LinkedHashMap<String, AdPreloadModelV2> mPreloadModels;
    private PreloadShowcase mShowcase;
    /**
     * Maps resource_url to source_url; it stays null while no non-empty mapping array has been
     * parsed.
     */
    private Map<String, String> mAdMapping;

    public AdPreloadWrapper() {
    }

    public void generatePreloadWrapper(JSONObject object) {
        // A null payload leaves every field as it was.
        if (object == null) {
            return;
        }

        // Relative seconds become an absolute deadline: with expire_seconds 3600 and the clock at
        // T ms, the result is T + 3,600,000, and with the key missing it is T + 432,000,000.
        mExpireTimeMillis = object.optLong("expire_seconds", DEFAULT_EXPIRE_SECONDS);
        mExpireTimeMillis *= 1000;
        mExpireTimeMillis += System.currentTimeMillis();

        // Must run before the models are extracted, since each model's map key is looked up in
        // mAdMapping.
        extractMappings(object);

        extractPreloadModelAndMapping(object);


        JSONObject showcase = object.optJSONObject("showcase");
        if (showcase != null) {
            mShowcase = new PreloadShowcase();
            mShowcase.extractFields(showcase);
        }
    }

    /**
     * After generatePreloadWrapper this holds an absolute time in milliseconds.
     */
    public long getExpireTimeMillis() {
        return mExpireTimeMillis;
    }

    @Nullable
    public LinkedHashMap<String, AdPreloadModelV2> getPreloadModels() {
        // Returns the wrapper's own map, so changes made by the caller show up here; null when no
        // models were parsed.
        return mPreloadModels;
    }

    @Nullable
    public PreloadShowcase getShowcase() {
        return mShowcase;
    }

    private void extractMappings(JSONObject object) {
        JSONArray mappings = object.optJSONArray("mapping");
        // An absent or empty array leaves mAdMapping unchanged, including a map from an earlier
        // call. A later duplicate resource_url overwrites the earlier source_url.
        if (mappings != null && mappings.length() > 0) {
            mAdMapping = new HashMap<>();
            for (int i = 0; i < mappings.length(); i++) {
                JSONObject mapping = mappings.optJSONObject(i);
                String resourceUrl = mapping.optString("resource_url");
                String sourceUrl = mapping.optString("source_url");
                mAdMapping.put(resourceUrl, sourceUrl);
            }
        }
    }


    private void extractPreloadModelAndMapping(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONArray models = object.optJSONArray("preload_data");
        if (models == null || models.length() == 0) {
            return;
        }

        // removeEldestEntry runs after each put, and once the size passes 80 the oldest insertion
        // is dropped, so 85 distinct entries keep only the last 80. Putting an existing key again
        // replaces the model but keeps its old position.
        mPreloadModels = new LinkedHashMap<String, AdPreloadModelV2>() {
            @Override
            protected boolean removeEldestEntry(Entry<String, AdPreloadModelV2> eldest) {
                return size() > MAX_PRELOAD_ITEM_SIZE;
            }
        };
        for (int i = 0; i < models.length(); i++) {
            JSONObject o = models.optJSONObject(i);
            AdPreloadModelV2 preloadModel = new AdPreloadModelV2();
            preloadModel.extractField(o);
            // Models without a resource URL are skipped.
            if (!TextUtils.isEmpty(preloadModel.getResourceUrl())) {
                //如果有mapping
                if (mAdMapping != null && mAdMapping.containsKey(preloadModel.getResourceUrl())) {
                    mPreloadModels.put(mAdMapping.get(preloadModel.getResourceUrl()), preloadModel);
                } else {
                    //若没有mapping
                    mPreloadModels.put(preloadModel.getResourceUrl(), preloadModel);
                }
            }
        }
    }

    private static final int MAX_PRELOAD_ITEM_SIZE = 80;

    public static AdPreloadWrapper fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        AdPreloadWrapper wrapper = new AdPreloadWrapper();
        // No conversion here: the stored value is the absolute time written by toJson, and a
        // missing key gives 0.
        wrapper.mExpireTimeMillis = data.optLong("expire_seconds");
        JSONObject showcase = data.optJSONObject("showcase");
        if (showcase != null) {
            wrapper.mShowcase = new PreloadShowcase();
            wrapper.mShowcase.extractFields(showcase);
        }

        JSONObject mapping = data.optJSONObject("mapping");
        if (mapping != null) {
            HashMap<String, String> temp = new HashMap<>();
            Iterator<String> iterator = mapping.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                temp.put(key, mapping.optString(key));
            }
            wrapper.mAdMapping = temp;
        }

        JSONObject models = data.optJSONObject("models");
        if (models != null) {
            // Same 80-entry cap as the parsed map; entries go in the order the JSON object's keys
            // are iterated.
            LinkedHashMap<String, AdPreloadModelV2> temp =
                    new LinkedHashMap<String, AdPreloadModelV2>() {
                @Override
                protected boolean removeEldestEntry(Entry eldest) {
                    return size() > MAX_PRELOAD_ITEM_SIZE;
                }
            };
            Iterator<String> iterator = models.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject data1 = models.optJSONObject(key);
                AdPreloadModelV2 m = new AdPreloadModelV2();
                m.extractField(data1);
                temp.put(key, m);
            }
            wrapper.mPreloadModels = temp;
        }
        return wrapper;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Writes the absolute millisecond deadline under the same key that the server uses for
            // relative seconds; fromJson reads it back unchanged.
            result.put("expire_seconds", mExpireTimeMillis);
            if (mShowcase != null) {
                result.put("showcase", mShowcase.toJson());
            }
            if (mAdMapping != null) {
                JSONObject mapping = new JSONObject();
                for (Map.Entry<String, String> entry : mAdMapping.entrySet()) {
                    mapping.put(entry.getKey(), entry.getValue());
                }
                result.put("mapping", mapping);
            }
            if (mPreloadModels != null) {
                JSONObject models = new JSONObject();
                for (Map.Entry<String, AdPreloadModelV2> entry : mPreloadModels.entrySet()) {
                    models.put(entry.getKey(), entry.getValue().toJson());
                }
                result.put("models", models);
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }

        return result;
    }
}
