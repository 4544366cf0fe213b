/*
 * Keeps the posture config version in memory and mirrors it to KeyValueStore under one fixed key.
 * It is a lazily created singleton. Reads hit storage only while the cached field still holds
 * INVALID_VERSION. Writes update both the field and storage, so later reads skip storage.
 */
package com.garreza.plus.posture;

import com.garreza.sweet.common.storage.KeyValueStore;

public class PostureConfigStore implements ConfigVersionHolder {
    private static volatile PostureConfigStore instance;
    private static final String KEY_CONFIG_VERSION = "posture_config_version";
    public static final int INVALID_VERSION = -1;
    /**
     * -1 marks "not yet loaded"; a version of -1 read from storage leaves the marker set, so
     * storage is read again on every call.
     */
    private int version = INVALID_VERSION;

    private PostureConfigStore() {
    }

    public static PostureConfigStore getInstance() {
        if (instance == null) {
            synchronized (PostureConfigStore.class) {
                if (instance == null) {
                    instance = new PostureConfigStore();
                }
            }
        }
        return instance;
    }

    @Override
    public int getConfigVersion() {
        if (version == INVALID_VERSION) {
            // The first read falls back to DEFAULT_CONFIG_VERSION (0) when nothing is stored, so a
            // fresh install reports 0.
            version = KeyValueStore.getInstance()
                    .getInt(KEY_CONFIG_VERSION, PostureConstants.DEFAULT_CONFIG_VERSION);
        }
        return version;
    }

    @Override
    public void setConfigVersion(int newVersion) {
        this.version = newVersion;
        KeyValueStore.getInstance().setInt(KEY_CONFIG_VERSION, newVersion);
    }
}
