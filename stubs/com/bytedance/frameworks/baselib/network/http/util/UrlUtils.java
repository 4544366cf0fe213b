// Stand-in for the TTNet base library's UrlUtils (outside SDK, not served).
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.io.IOException;
import java.util.Map;

public class UrlUtils {

    /**
     * Splits a URL into its base ("scheme://host[:port]") and its path; the query parameters go
     * into queryOut (decoded). Null for an empty URL; IOException when it has no scheme or host.
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> queryOut) throws IOException {
        if (url == null || url.length() == 0) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            throw new IOException("not an absolute URL: " + url);
        }
        StringBuilder base = new StringBuilder(scheme).append("://").append(host);
        if (uri.getPort() > 0) {
            base.append(':').append(uri.getPort());
        }
        if (queryOut != null && uri.getEncodedQuery() != null) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                queryOut.put(name, value == null ? "" : value);
            }
        }
        String path = uri.getEncodedPath();
        return new Pair<>(base.toString(), path == null || path.length() == 0 ? "/" : path);
    }
}
