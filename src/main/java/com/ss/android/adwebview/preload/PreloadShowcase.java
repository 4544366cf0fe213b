/*
 * Holds a showcase block: a set of first-page resource strings plus layout-data and content-type
 * strings. extractFields fills it from JSON and toJson writes it back under the same key names.
 */
package com.ss.android.adwebview.preload;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadShowcase {

    /**
     * Stays null until extractFields sees a first_page_resource array. Duplicates collapse and
     * array order is lost, so toJson may emit the entries in another order.
     */
    private Set<String> mFirstPageResources;
    private String mLayoutData;
    private String mContentType;

    public void extractFields(JSONObject object) {
        if (object == null) {
            return;
        }
        JSONArray firstPageResources = object.optJSONArray("first_page_resource");
        if (firstPageResources != null) {
            mFirstPageResources = new HashSet<>();
            for (int i = 0; i < firstPageResources.length(); i++) {
                mFirstPageResources.add(firstPageResources.optString(i));
            }
        }

        // optString gives an empty string for a missing key, so both fields are non-null after
        // extractFields. A null value reaching toJson before then makes put drop that key.
        mLayoutData = object.optString("layout_data");
        mContentType = object.optString("content_type");
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            if (mFirstPageResources != null) {
                JSONArray array = new JSONArray();
                for (String s : mFirstPageResources) {
                    array.put(s);
                }
                result.put("first_page_resource", array);
            }
            result.put("layout_data", mLayoutData);
            result.put("content_type", mContentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getLayoutData() {
        return mLayoutData;
    }

    public Set<String> getFirstPageResources() {
        return mFirstPageResources;
    }

    public String getContentType() {
        return mContentType;
    }
}
