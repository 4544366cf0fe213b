// Stand-in for the ad web view SDK's event logger interface (outside SDK, not served).
package com.ss.android.adwebview.base.api;

import org.json.JSONObject;

public interface AdWebViewEventLogger {
    void onEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson);

    void onEventV3(String event, JSONObject extJson);
}
