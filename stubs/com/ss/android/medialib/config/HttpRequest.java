// Stand-in for the http-request library's HttpRequest used by the media SDK (outside SDK, not served): runs the request on HttpURLConnection.
package com.ss.android.medialib.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpRequest {
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) { super(cause); }
    }

    private final HttpURLConnection mConnection;

    private HttpRequest(String url, String method) {
        try {
            mConnection = (HttpURLConnection) new URL(url).openConnection();
            mConnection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(String url) { return new HttpRequest(url, "GET"); }

    public static HttpRequest post(String url) { return new HttpRequest(url, "POST"); }

    public HttpRequest header(String name, String value) {
        mConnection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest send(byte[] body) {
        try {
            mConnection.setDoOutput(true);
            try (OutputStream out = mConnection.getOutputStream()) {
                out.write(body);
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public int code() {
        try {
            return mConnection.getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public String body() {
        try {
            int code = mConnection.getResponseCode();
            InputStream in = code >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
            if (in == null) return "";
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            // Always decodes as UTF-8 and ignores any charset named in the Content-Type header,
            // whereas the http-request library's body() uses that charset and falls back to UTF-8
            // only when none is given.
            return new String(buf.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }
}
