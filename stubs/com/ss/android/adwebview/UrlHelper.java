// Stand-in for the ad web view SDK's UrlHelper (outside SDK, not served): the hop interception
// of a landing page's second jump. No hop-check service is rebuilt, so only a url outside the
// hop white list, with interception switched on in the hop settings, is stopped; the page then
// shows the wait tip (message 3).
package com.ss.android.adwebview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.ss.android.adwebview.api.AdWebViewHopSettings;

import org.json.JSONArray;

class UrlHelper {
    static boolean shouldInterceptAdHop(Context context, WebView webView, long adId, String logExtra,
                                        int interceptFlag, String url, Handler handler, WapStatHelper statHelper) {
        AdWebViewHopSettings settings = AdWebViewGlobalInfo.getHopSettings();
        if (settings == null || !settings.isEnableAdLandingPageHopIntercept() || interceptFlag == 0 || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        JSONArray white = settings.shouldEnableEmergencyWhiteList()
                ? settings.getAdHopInterceptWhiteListForEmergency() : settings.getAdHopInterceptWhiteListForNormal();
        if (white != null) {
            for (int i = 0; i < white.length(); i++) {
                String h = white.optString(i);
                if (!h.isEmpty() && (host.equals(h) || host.endsWith("." + h))) {
                    return false;
                }
            }
        }
        if (statHelper != null) {
            statHelper.markInterceptInfo(true, url);
        }
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
        return true;
    }
}
