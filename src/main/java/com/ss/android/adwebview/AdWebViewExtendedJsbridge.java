/*
 * Declares handlers a host implements for extra JS bridge calls: a gallery, a deprecated message
 * call, and swipe on/off, each answering through a JsCallResult.
 */
package com.ss.android.adwebview;

import com.ss.android.adwebview.base.JsCallResult;

import org.json.JSONObject;

public interface AdWebViewExtendedJsbridge {
    void gallery(JSONObject params, JsCallResult result);

    @Deprecated
    void processJsMsg(JSONObject params, JsCallResult result);

    void enableSwipe(JsCallResult result);

    void disableSwipe(JsCallResult result);

}
