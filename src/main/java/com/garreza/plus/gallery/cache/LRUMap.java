package com.garreza.plus.gallery.cache;

/*
 *
 * A fixed sized map with LRU eviction policy
 */
public class LRUMap<K, O> extends LruCache<K, O>
{
    static final String TAG = "LRUMap";

    /**
     * Simple listener interface for listening to when there is an eviction, this helps maintaining any keys into the LRUMap that might store some values
     */
    public interface EvictionListener<K, O>
    {
        void onEvicted(K key, O value);
    }
    
    /**
     * Stays null when the single-argument constructor is used, and then no eviction is reported.
     */
    EvictionListener<K, O> evictionListener = null;
    
    /**
     * Create a new map with a given maximum capacity, after this amount of elements the oldest, and clean up data will be evicted
     * 
     * @param size
     */
    public LRUMap(int size)
    {
        super(size);
    }
    /**
     * Create a new map with a given maximum capacity, after this amount of elements the oldest, and clean up data will be evicted
     * @param size
     * @param evictionListener
     */
    public LRUMap(int size, EvictionListener<K,O> evictionListener)
    {
        super(size);
        this.evictionListener = evictionListener;
    }

    /**
     * @see LruCache#put(Object, Object)
     */
    public void putIfNotNull(K key, O object)
    {
        // Null values are ignored, so a null never replaces an existing entry.
        if(object == null) {
            return;
        }
        put(key, object);
    }

    public void trimToSize(int maxSize)
    {
        super.trimToSize(maxSize);
    }

    public void clear() {
        // No cache size is below -1, so this trims every entry.
        trimToSize(-1);
    }

    public O getCached(K key)
    {
        return get(key);
    }
    
    /**
     * @see LruCache#create(Object)
     */
    protected O create(K key)
    {
        return super.create(key);
    }

    /**
     * @see LruCache#entryRemoved(boolean, Object, Object, Object)
     */
    protected void entryRemoved(boolean evicted, K key, O oldValue, O newValue)
    {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // A null newValue means the entry was removed or evicted rather than replaced by put, so
        // the listener is not told about replacements.
        if(evictionListener != null && newValue == null)
        {
            evictionListener.onEvicted(key, oldValue);
        }
    }


    /**
     * @see LruCache#sizeOf(Object, Object)
     */
    protected int sizeOf(K key, O value)
    {
        return super.sizeOf(key, value);
    }
}
