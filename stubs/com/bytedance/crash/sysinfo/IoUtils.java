// Stand-in for the crash SDK's IoUtils (outside SDK, not served).
package com.bytedance.crash.sysinfo;

import java.io.Closeable;

public class IoUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
