// Stand-in for the Mira plug-in framework's IoUtils (outside SDK, not served).
package com.bytedance.frameworks.plugin.io;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
