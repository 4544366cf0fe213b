/*
 * Parses a JSON parameter string for a business sticker and exposes its fields through
 * ParamSource, with the resources path prefixed by the given base path. Equality and hashing cover
 * all five stored fields.
 */
package com.lemon.dataprovider;

import android.util.Log;

import com.lemon.dataprovider.util.NullSafeEquals;
import com.lm.components.utils.StringUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectParam implements ParamSource {
    private static final String TAG = "EffectParam";

    private String businessDeeplink;
    private String businessResourcesPath;
    private String appLinks;
    private boolean businessSticker = false;
    private String mData;

    public EffectParam(String path, String param) {
        // If path or param is empty, nothing is parsed and every field keeps its default of null
        // or false.
        if (StringUtils.isEmpty(param) || StringUtils.isEmpty(path))
            return;
        try {
            // The raw text is stored before parsing, so a malformed JSON string still leaves
            // getData returning it while the parsed fields stay at their defaults.
            this.mData = param;
            JSONObject paramJson = new JSONObject(param);
            parseParam(path, paramJson);
        } catch (JSONException e) {
            Log.i(TAG, "parseParam has a exception", e);
        }
    }

    private void parseParam(String path, JSONObject paramJson) {
        // Only an integer 1 enables the sticker; a missing key or any other value gives false.
        this.businessSticker = paramJson.optInt("businessSticker", 0) == 1;
        this.businessDeeplink = paramJson.optString("businessDeeplink");
        // optString gives an empty string for a missing key, so the path is then the base path
        // alone. For example, base "/a/" with value "b" gives "/a/b".
        this.businessResourcesPath = path + paramJson.optString("businessResourcesPath");
        this.appLinks = paramJson.optString("applinks");
    }


    @Override
    public boolean isEnabled() {
        return businessSticker;
    }

    @Override
    public String getName() {
        // getName returns the deeplink, and getUrl below returns the applinks value.
        return businessDeeplink;
    }

    @Override
    public String getPath() {
        return businessResourcesPath;
    }

    @Override
    public String getUrl() {
        return appLinks;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to an
        // EffectParam.
        if (o == null || getClass() != o.getClass()) return false;
        EffectParam that = (EffectParam) o;
        return businessSticker == that.businessSticker &&
                NullSafeEquals.equals(businessDeeplink, that.businessDeeplink) &&
                NullSafeEquals.equals(businessResourcesPath, that.businessResourcesPath) &&
                NullSafeEquals.equals(mData, that.mData) &&
                NullSafeEquals.equals(appLinks, that.appLinks);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects always have equal
        // hashes.
        return Arrays.hashCode(new Object[]{businessSticker, businessDeeplink, businessResourcesPath, mData, appLinks});
    }
}
