package com.ss.android.medialib.config;

import java.io.IOException;

/**
 * Default implement of {@link HttpGet}. It use {@link HttpRequest} to perform Http get.
 */
public class SimpleHttpGet implements HttpGet {
    @Override
    public String get(String url) throws IOException {
        // Returns the body whatever the status code; no status check is made here.
        return HttpRequest.get(url).body();
    }
}
