// Stand-in for the cloud message SDK's CloseUtils (outside SDK, not served).
package com.monitor.cloudmessage.device;

import java.io.Closeable;

public class CloseUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
