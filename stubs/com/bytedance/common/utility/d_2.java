// Stand-in for the common utility SDK's CommonHttpException (garbled name d_2; outside SDK, not
// served): an HTTP failure with its status code.
package com.bytedance.common.utility;

import java.io.IOException;

public class d_2 extends IOException {
    private final int statusCode;

    public d_2(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
