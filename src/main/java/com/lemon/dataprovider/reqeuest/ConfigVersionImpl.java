/*
 * Lazily created singleton that caches a config version stored in KeyValueStore under the key
 * effect_config_version; both setters update the cache and write the value through to the store.
 */
package com.lemon.dataprovider.reqeuest;

import com.garreza.sweet.common.storage.KeyValueStore;

public class ConfigVersionImpl {

    /**
     * volatile, so the double-checked lock in getInstance() publishes a fully built object.
     */
    private static volatile ConfigVersionImpl instance;
    private static final String CONFIG_VERSION = "effect_config_version";

    public static final int DEFAULT_CONFIG_VERSION = 0;
    public static final int INVALID_VERSION = -1;

    /**
     * INVALID_VERSION (-1) means not loaded yet; the first getConfigVersion() call reads the store
     * and falls back to 0.
     */
    private int version = INVALID_VERSION;

    private ConfigVersionImpl() {

    }

    public static ConfigVersionImpl getInstance() {
        if (instance == null) {
            synchronized (ConfigVersionImpl.class) {
                if (instance == null) {
                    instance = new ConfigVersionImpl();
                }
            }
        }
        return instance;
    }

    public int getConfigVersion() {
        if (version == INVALID_VERSION) {
            version = KeyValueStore.getInstance().getInt(CONFIG_VERSION, DEFAULT_CONFIG_VERSION);
        }
        return version;
    }


    public void setConfigVersion(int version) {
        this.version = version;
        KeyValueStore.getInstance().setInt(CONFIG_VERSION, this.version);
    }

    public void resetConfigVersion() {
        this.version = DEFAULT_CONFIG_VERSION;
        KeyValueStore.getInstance().setInt(CONFIG_VERSION, this.version);
    }
}
