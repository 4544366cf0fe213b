// Stand-in for the ad web view SDK's WebViewDownloadHelper (outside SDK, not served): the extra
// data of a landing page's download event.
package com.ss.android.adwebview.download;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewDownloadHelper {
    static JSONObject generateWebViewDownloadEventData(Activity activity, long adId, String logExtra,
                                                       String downloadUrl, String originUrl, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", adId);
            json.put("log_extra", logExtra);
            json.put("download_url", downloadUrl);
            json.put("referer_url", originUrl);
            json.put("init_url", url);
            json.put("is_ad_event", adId > 0 ? "1" : "0");
        } catch (JSONException ignored) {
        }
        return json;
    }
}
