// Stand-in for TTVideoEngine's network client (outside video SDK, not served): the host's HTTP client the engine fetches video info with.
package com.ss.ttvideoengine.net;

import org.json.JSONObject;

import java.util.Map;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject body, Exception error);
    }

    /** Fetches the JSON at url and reports it (or the failure) to listener. */
    public abstract void startTask(String url, Map<String, String> headers, CompletionListener listener);
}
