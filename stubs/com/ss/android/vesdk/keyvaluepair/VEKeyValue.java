// Stand-in for the VE SDK's VEKeyValue (outside SDK, not served): an ordered key/value list rendered as JSON.
package com.ss.android.vesdk.keyvaluepair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class VEKeyValue {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public VEKeyValue add(String key, String value) { mValues.put(key, value); return this; }
    public VEKeyValue add(String key, int value) { mValues.put(key, value); return this; }
    public VEKeyValue add(String key, long value) { mValues.put(key, value); return this; }
    public VEKeyValue add(String key, float value) { mValues.put(key, value); return this; }
    public VEKeyValue add(String key, double value) { mValues.put(key, value); return this; }
    public VEKeyValue add(String key, boolean value) { mValues.put(key, value); return this; }

    public Map<String, Object> getValues() { return mValues; }

    public String parseToJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : mValues.entrySet()) json.put(e.getKey(), e.getValue());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
