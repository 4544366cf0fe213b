// Stand-in for the common utility SDK's NetworkClient (garbled name n; outside SDK, not served):
// the HTTP client the SDKs post and get with, set once by the app.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class n {
    private static volatile n sDefault;

    /** Per-request options. */
    public static class a_2 {
        /** Whether the request may add the common params. */
        public boolean bfR;
    }

    public static void a(n client) {
        sDefault = client;
    }

    public static n getDefault() {
        return sDefault;
    }

    /** POSTs form pairs. */
    public abstract String a(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 options)
            throws Exception;

    /** POSTs bytes; the Content-Type comes from the headers. */
    public abstract String a(String url, byte[] data, Map<String, String> headers, a_2 options) throws Exception;

    /** GETs. */
    public abstract String a(String url, Map<String, String> headers, a_2 options) throws Exception;
}
