/*
 * Holds one share request parsed from the page's JSON, plus the image data, dialog reference and
 * sequence id that JsShareHelper and its ShareTask add while the share is in flight.
 */
package com.ss.android.adwebview.thirdlib.share;

import android.app.ProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfo {
    public String platform;
    public String title;
    public String desc;
    public String image;
    public String url;
    public String repost_schema;

    public byte[] thumb;
    public String imageLocalUrl;

    public WeakReference<ProgressDialog> mDlgRef;
    public int shareId;

    /**
     * getString throws JSONException when platform is missing, or when title is missing for a
     * platform other than weitoutiao; optString yields an empty string for the other keys. A
     * weitoutiao request fills only repost_schema.
     */
    void extract(JSONObject shareInfo) throws JSONException {
        if (shareInfo == null) {
            return;
        }

        platform = shareInfo.getString("platform");
        if (platform != null && platform.equals("weitoutiao")) {
            repost_schema = shareInfo.optString("repost_schema");
        } else {
            title = shareInfo.getString("title");
            desc = shareInfo.optString("desc");
            image = shareInfo.optString("image");
            url = shareInfo.optString("url");
        }
    }
}
