/*
 * Keeps one process-wide map of string keys to string messages. put and get both run under the
 * instance lock. Before touching the map, they merge in the default values from the message
 * storage reachable through AppContextHolder. That merge succeeds once, on the first call made
 * after the storage exists. Calls made earlier just use the map as it stands and try the merge
 * again next time.
 */
package com.garreza.sweet.common.storage;

import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;

import java.util.HashMap;

public class CachePatcher {

    private static final String TAG = "DWCachePatcher";

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile CachePatcher instance;

    /**
     * Reached only through the synchronized put and get, so the instance lock guards it.
     */
    private HashMap<String, String> cache = new HashMap<>();

    private Boolean initialized = new Boolean(false);
    /**
     * Becomes true once the defaults have been merged and is never reset, so the merge runs at
     * most once.
     */
    private Boolean loaded = new Boolean(false);

    private CachePatcher() {
    }

    public static CachePatcher getInstance() {
        if (instance == null) {
            synchronized (CachePatcher.class) {
                if (instance == null) {
                    instance = new CachePatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects a null or empty key with false and leaves the map unchanged; a null msg is stored as
     * given.
     */
    public synchronized boolean put(final String key, final String msg) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        ensureInitialized();
        loadPersisted();

        cache.put(key, msg);
        return true;
    }

    /**
     * Returns null for a null or empty key, and also for a key that has no entry.
     */
    public synchronized String get(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ensureInitialized();
        loadPersisted();

        return cache.get(key);
    }

    private void ensureInitialized() {
        if (!initialized) {
            synchronized (initialized) {
                if (!initialized) {
                    initialized = true;
                }
            }
        }
    }

    private void loadPersisted() {
        if (loaded) {
            return;
        }

        // If the storage is not ready yet, return without setting loaded, so the next put or get
        // retries the merge.
        if (AppContextHolder.getInstance().getStorageCache() == null
                || AppContextHolder.getInstance().getStorageCache().getMsgStorage() == null) {
            return;
        }

        if (!loaded) {
            synchronized (loaded) {
                if (!loaded) {
                    if (AppContextHolder.getInstance().getStorageCache() != null
                            && AppContextHolder.getInstance().getStorageCache().getMsgStorage() != null) {
                        HashMap<String, String> defaults = AppContextHolder.getInstance().getStorageCache().getMsgStorage().getDefaultValues();

                        if (defaults != null && !defaults.isEmpty()) {
                            // putAll overwrites any entry with the same key put before the merge,
                            // e.g. put("k","a") followed by a default k→"b" leaves "b".
                            cache.putAll(defaults);
                        }

                        // Set even when defaults is null or empty, so an empty default set is not
                        // fetched again.
                        loaded = true;
                    }
                }
            }
        }
    }
}
