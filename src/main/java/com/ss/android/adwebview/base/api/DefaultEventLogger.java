/*
 * Fallback event sink that writes each event and its parameters to the debug log instead of
 * reporting them.
 */
package com.ss.android.adwebview.base.api;

import com.ss.android.ad.utils.Logger;

import org.json.JSONObject;

public class DefaultEventLogger implements AdWebViewEventLogger {
    @Override
    public void onEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        // extJson is dereferenced through toString(), so both methods expect a non-null object.
        Logger.d("onEvent|category:" + category + "|tag:" + tag + "|label:" + label +
                "|value:" + value + "|ext_value:" + extValue + "|extJson:" + extJson.toString());
    }

    @Override
    public void onEventV3(String event, JSONObject extJson) {
        Logger.d("onEventV3|event:" + event + "|params:" + extJson.toString());
    }
}
