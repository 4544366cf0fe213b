// Stand-in for the APM SDK's JsonUtils (outside SDK, not served): copies every key of src into dst.
package com.bytedance.apm.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void merge(JSONObject dst, JSONObject src) throws JSONException {
        if (dst == null || src == null) {
            return;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dst.put(key, src.opt(key));
        }
    }
}
