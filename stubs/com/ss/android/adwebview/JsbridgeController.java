// Stand-in for the ad web view SDK's JsbridgeController (outside SDK, not served): objects whose
// @JsBridgeMethod methods the page may call, and events sent to the page.
package com.ss.android.adwebview;

import org.json.JSONObject;

public interface JsbridgeController {
    void registerJsbridge(Object bridgeObject);

    void unRegisterJsbridge(Object bridgeObject);

    void sendJsEvent(String event, JSONObject data);
}
