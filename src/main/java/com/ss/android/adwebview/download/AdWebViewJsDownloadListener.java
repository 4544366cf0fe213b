/*
 * Callback through which download results reach the page as an event name plus a JSON result.
 */
package com.ss.android.adwebview.download;

import org.json.JSONObject;

public interface AdWebViewJsDownloadListener {
    void sendJsMsg(String event, JSONObject result);
}
