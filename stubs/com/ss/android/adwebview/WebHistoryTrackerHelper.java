// Stand-in for the ad web view SDK's history tracker (outside SDK, not served): records the pages
// a landing page visits (0 first page, 1 a jump) and reports them as one event.
package com.ss.android.adwebview;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebHistoryTrackerHelper {
    private final JSONArray mPages = new JSONArray();

    void addPagesObject(String url, int type) {
        JSONObject page = new JSONObject();
        try {
            page.put("url", url);
            page.put("type", type);
            page.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        mPages.put(page);
    }

    void reportPagesInfo() {
        if (mPages.length() == 0) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("pages", mPages);
        } catch (JSONException ignored) {
        }
        AdWebViewBaseGlobalInfo.getEventListener().onEventV3("ad_webview_history", extra);
    }
}
