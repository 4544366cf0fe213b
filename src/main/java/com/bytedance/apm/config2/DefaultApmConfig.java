/*
 * Default settings: the same collect URLs for every channel, 4 retries, 15 s between retries, a
 * 10-minute cache limit, and debug mode off.
 */
package com.bytedance.apm.config2;

import com.bytedance.apm.constant.DefaultConfig;

import java.util.List;

public class DefaultApmConfig implements ApmConfig {
    @Override
    public List<String> getUploadChannels(String channel) {
        return DefaultConfig.DEFAULT_COLLECT_URLS;
    }

    @Override
    public int getRetryCount() {
        return 4;
    }

    @Override
    public int getRetryIntervalSeconds() {
        return 15;
    }

    @Override
    public long getMaxCacheSeconds() {
        // 10 × 60 = 600 seconds.
        return 10 * 60;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
