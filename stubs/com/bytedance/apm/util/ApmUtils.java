// Stand-in for the APM SDK's ApmUtils (outside SDK, not served): appends query params to a URL.
package com.bytedance.apm.util;

import android.net.Uri;

import java.util.Map;

public class ApmUtils {
    public static String buildUrl(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
