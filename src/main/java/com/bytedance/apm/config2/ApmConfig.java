package com.bytedance.apm.config2;

import java.util.List;

/**
 * Supplies upload URLs per channel, retry settings, maximum cache age and the debug flag.
 */
public interface ApmConfig {
    List<String> getUploadChannels(String channel);

    int getRetryCount();

    int getRetryIntervalSeconds();

    long getMaxCacheSeconds();

    boolean isDebugMode();
}
