// Stand-in for the TTNet base library's StreamParser (outside SDK, not served): reads bodies.
package com.bytedance.frameworks.baselib.network.http.parser;

import com.bytedance.frameworks.baselib.network.http.RequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamParser {

    /**
     * Reads the whole stream. maxLength caps the size (0 or less: no cap); going over it aborts
     * the request and throws.
     */
    public static byte[] stream2ByteArray(int maxLength, InputStream in, long contentLength,
                                          RequestHandler handler) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(
                contentLength > 0 && contentLength < Integer.MAX_VALUE ? (int) contentLength : 8192);
        byte[] buf = new byte[8192];
        int n;
        long total = 0;
        while ((n = in.read(buf)) != -1) {
            total += n;
            if (maxLength > 0 && total > maxLength) {
                if (handler != null) {
                    handler.abort();
                }
                throw new IOException("response body exceeds " + maxLength + " bytes");
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
