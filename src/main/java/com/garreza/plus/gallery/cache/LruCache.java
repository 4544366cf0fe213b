package com.garreza.plus.gallery.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most maxSize units (one unit per entry unless sizeOf says otherwise) that drops
 * the least recently used entries when it grows past that size. Subclasses hear of each drop
 * through entryRemoved and may build a missing value in create.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;
    private int size;
    private int maxSize;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V value;
        synchronized (this) {
            value = map.get(key);
            if (value != null) {
                return value;
            }
        }
        V created = create(key);
        if (created == null) {
            return null;
        }
        synchronized (this) {
            value = map.put(key, created);
            if (value != null) {
                // another value came in while creating: keep that one
                map.put(key, value);
            } else {
                size += safeSizeOf(key, created);
            }
        }
        if (value != null) {
            entryRemoved(false, key, created, value);
            return value;
        }
        trimToSize(maxSize);
        return created;
    }

    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this) {
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize(maxSize);
        return previous;
    }

    public final synchronized boolean containsKey(K key) {
        return key != null && map.containsKey(key);
    }

    /**
     * Drops least recently used entries until the total is at most maxSize; -1 empties the cache.
     */
    public void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= safeSizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    /**
     * Called for each entry dropped (evicted true) or replaced or removed (evicted false);
     * newValue is the replacing value, or null.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /** Builds a value for a missing key; null means none. */
    protected V create(K key) {
        return null;
    }

    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    public synchronized final int size() {
        return size;
    }

    public synchronized final int maxSize() {
        return maxSize;
    }
}
