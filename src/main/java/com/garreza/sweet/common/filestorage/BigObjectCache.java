/*
 * Keeps objects in memory under integer keys; put issues increasing keys and persists the last
 * one, so numbering continues across instances, while set, get and clear accept any key.
 */
package com.garreza.sweet.common.filestorage;

import android.util.SparseArray;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * 大对象缓存.
 *
 */
public class BigObjectCache {

    SparseArray<Object> objects;
    /**
     * Read once per instance from store slot 14; field initializers run before the constructor
     * body, so the range check below sees this value.
     */
    int lastUsedKey = KeyValueStore.getInstance().getInt(14, 0);

    public BigObjectCache() {
        // 为避免越界， 设置为0
        if (lastUsedKey >= 0x0FFFFFFF) {
            lastUsedKey = 0;
        }

        objects = new SparseArray<>();
        Logger2.debug("BigObjectCache", "lastUsedKey: " + lastUsedKey);
    }

    public int put(Object obj) {
        lastUsedKey++;
        objects.put(lastUsedKey, obj);

        // Flushed immediately so the next instance resumes from this key.
        KeyValueStore.getInstance().setInt(14, lastUsedKey);
        KeyValueStore.getInstance().flush();

        return lastUsedKey;
    }

    public void set(int key, Object obj) {
        objects.put(key, obj);
    }

    public void clear(int key) {
        if (objects.get(key) != null) {
            objects.remove(key);
        }
    }

    public int getSize() {
        int size = 0;

        if (objects != null) {
            size = objects.size();
        }
        return size;
    }

    public Object get(int key) {
        Object obj = null;

        if (objects != null) {
            obj = objects.get(key);
        }
        return obj;
    }

    public void clearAll() {
        objects.clear();
    }
}
