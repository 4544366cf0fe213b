/*
 * Holds the active ApmConfig, starting with DefaultApmConfig, and exposes its values statically,
 * converting seconds to milliseconds.
 */
package com.bytedance.apm.config2;

import java.util.List;

public class ApmConfigHolder {
    private static ApmConfig config = new DefaultApmConfig();

    public static void setConfig(ApmConfig config) {
        // A null config is ignored, so the previous one stays active.
        if (config == null) {
            return;
        }
        ApmConfigHolder.config = config;
    }

    public static List<String> getUploadChannels(String channel) {
        return config.getUploadChannels(channel);
    }

    public static int getRetryCount() {
        return config.getRetryCount();
    }

    public static int getRetryIntervalMillis() {
        // Int arithmetic: the default 15 s becomes 15000 ms.
        return config.getRetryIntervalSeconds() * 1000;
    }

    public static long getMaxCacheMillis() {
        // The default 600 s becomes 600000 ms.
        return config.getMaxCacheSeconds() * 1000;
    }

    public static boolean isDebugMode() {
        return config.isDebugMode();
    }
}
