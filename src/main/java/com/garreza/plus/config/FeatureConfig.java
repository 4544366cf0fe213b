package com.garreza.plus.config;

import com.garreza.sweet.common.storage.KeyValueStore;

/**
 * Feature switch of the pure filter group. Off unless the stored flag is 1.
 */
public final class FeatureConfig {

    static final String KEY_PURE_FILTER_ENABLED = "sys.feature.pure_filter.enable";

    private static final class InstanceHolder {
        static final FeatureConfig INSTANCE = new FeatureConfig();
    }

    public static FeatureConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FeatureConfig() {
    }

    public boolean isEnabled() {
        return KeyValueStore.getInstance().getInt(KEY_PURE_FILTER_ENABLED, 0) == 1;
    }
}
