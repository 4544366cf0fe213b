package com.ss.android.medialib.config;

import java.io.IOException;

/**
 * Wrapper class for http get.
 */
public interface HttpGet {
    /**
     * Perform Http get from this method, below is example.
     * <pre>{@code
     * ...
     * @Override
     * public String get(String url) throws IOException {
     *    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
     *    connection.connect();
     *    // you can use other http client lib like okhttp.
     *    ...
     *
     *    return body;
     * }
     * }</pre>
     *
     * @param url The url.
     * @return Returns the string of body that the url returned.
     * @throws IOException If any I/O error occurs.
     */
    String get(String url) throws IOException;
}
