// Stand-in for the ad web view SDK's SSWebSettings (outside SDK, not served): applies hardware
// acceleration to a web view and builds the ad tracking-script command.
package com.ss.android.adwebview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

class SSWebSettings {
    private boolean mEnableHardwareAcceleration = true;

    private SSWebSettings(Context context) {
    }

    static SSWebSettings with(Context context) {
        return new SSWebSettings(context);
    }

    SSWebSettings enableHardwareAcceleration(boolean enable) {
        mEnableHardwareAcceleration = enable;
        return this;
    }

    void apply(WebView webView) {
        if (webView != null && !mEnableHardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** A script tag loading the ad js url with its {{ad_id}} filled in; null without an ad. */
    static String getAdJsCommand(String adJsUrl, long adId) {
        if (TextUtils.isEmpty(adJsUrl) || adId <= 0) {
            return null;
        }
        String src = adJsUrl.replace("{{ad_id}}", String.valueOf(adId));
        return "javascript:(function(){var js=document.createElement('script');js.setAttribute('type','text/javascript');"
                + "js.setAttribute('src','" + src.replace("'", "\\'") + "');document.body.appendChild(js);})();";
    }
}
