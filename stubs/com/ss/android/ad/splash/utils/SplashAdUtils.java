// Stand-in for the splash ad SDK's SplashAdUtils (outside SDK, not served): adds the app's tpv
// extras set through SplashAdManager.setTpvAppLogExtras to an event, and tells openable urls.
package com.ss.android.ad.splash.utils;

import android.content.Intent;
import android.net.Uri;

import com.ss.android.ad.splash.core.GlobalInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class SplashAdUtils {
    public static void appendTpvExtrasWithAdExtra(JSONObject json) throws JSONException {
        Map<String, String> extras = GlobalInfo.getTpvAppLogExtras();
        if (json == null || extras == null) {
            return;
        }
        for (Map.Entry<String, String> e : extras.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
    }

    /** An open url can be opened when some installed app handles it. */
    public static boolean canOpenByOpenUrl(String openUrl) {
        if (StringUtils.isEmpty(openUrl) || GlobalInfo.getContext() == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        return ToolUtils.isInstalledApp(GlobalInfo.getContext(), intent);
    }
}
