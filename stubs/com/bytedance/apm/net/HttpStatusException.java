// Stand-in for the APM SDK's HttpStatusException (outside SDK, not served): a non-2xx reply.
package com.bytedance.apm.net;

import java.io.IOException;

public class HttpStatusException extends IOException {
    private final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
