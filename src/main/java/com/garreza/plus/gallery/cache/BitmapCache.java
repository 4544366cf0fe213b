/*
 * Keeps decoded bitmaps in a bounded LRU memory cache of soft references, backed by a disk cache
 * keyed by the hash of the file path. A caller registers a listener for a path; putBitmap then
 * stores the bitmap and calls that listener on the caller's own thread. getBitmap drops entries
 * whose bitmap the garbage collector has cleared or that were already recycled. When the LRU map
 * evicts an entry, its bitmap is recycled later on the shared looper thread from WorkerHub. After
 * release empties both caches and the listeners, every get returns null and every put does
 * nothing.
 */
package com.garreza.plus.gallery.cache;

import android.graphics.Bitmap;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache
{
    static final String TAG = "GalleryCache";

    /**
     * bitmap listener interface
     */
    public interface BitmapListener {
        /**
         * on bitmap loaded
         */
        public void onBitmapLoaded(String filePath, Bitmap bitmap);
    }

    /**
     * cache entry
     */
    class CacheEntry {

        /**
         * The soft reference lets the garbage collector clear the bitmap under memory pressure, so
         * get can return null even while the entry is still in the map.
         */
        public CacheEntry(Bitmap bitmap, int type) {
            ref = new SoftReference<Bitmap>(bitmap);
            this.type = type;
        }

        SoftReference<Bitmap> ref;
        int type;

        public Bitmap get()
        {
            return ref.get();
        }

        public int getType() {
            return type;
        }
    }

    final static int MAX_MEMORY_ITEMS = 64;

    /**
     * all managed bitmap list
     */
    LRUMap<String, CacheEntry> memoryCache;
    DiskCache diskCache;
    /**
     * Holds one listener per path, so registering a second listener for the same path replaces the
     * first.
     */
    ConcurrentHashMap<String, BitmapListener> pathListeners = new ConcurrentHashMap<String, BitmapListener>();

    /**
     * create bitmap cache
     */
    public BitmapCache(int memoryItems, String cacheFolder)
    {
        //create allocated caches
        initCaches(memoryItems, cacheFolder);
    }

    /**
     * notify listener
     */
    void notifyListener(String filePath, Bitmap bitmap) {
        // This runs on whichever thread called putBitmap. A path without a registered listener is
        // only logged.
        BitmapListener listener = pathListeners.get(filePath);
        if (listener != null) {
            listener.onBitmapLoaded(filePath, bitmap);
        } else {
            Logger2.error(TAG, "no listener for path:" + filePath);
        }
    }

    public void registerListener(String filePath, BitmapListener listener) {
        pathListeners.put(filePath, listener);
    }

    /**
     * create memory and disk caches; evicted bitmaps are recycled on the looper thread
     */
    private void initCaches(int memoryItems, String cacheFolder) {
        // The map holds at most memoryItems entries. When it evicts one, this callback hands the
        // entry to the looper thread, which recycles the bitmap there rather than on the thread
        // that triggered the eviction.
        memoryCache = new LRUMap<String, CacheEntry>(memoryItems, new LRUMap.EvictionListener() {
            @Override
            public void onEvicted(final Object key, Object value) {
                String keyString = (String) key;
                final CacheEntry entry = (CacheEntry) value;
                // This calls the inner putBitmap defined just below, not BitmapCache.putBitmap, so
                // eviction never reinserts the entry.
                putBitmap(keyString, entry);
            }

            public void putBitmap(final String keyString, final CacheEntry entry){
                LooperThread thread = WorkerHub.getLooperThread();
                thread.post(new Runnable() {
                    @Override
                    public void run() {
                        // By the time the posted task runs, the soft reference may have been
                        // cleared, so both the entry and its bitmap are checked before recycling.
                        if (null == entry) {
                            return;
                        }

                        Bitmap bitmap = entry.get();
                        if (null == bitmap) {
                            return;
                        }
                        bitmap.recycle();
                    }
                });
            }
        });

        diskCache = DiskCache.open(new File(cacheFolder));
    }


    /**
     * 从内存缓存中获取图像
     */
    public Bitmap getBitmap(String filePath)
    {
        // An empty or null path is rejected before it reaches the map.
        if (ParseUtils.isEmpty(filePath)) {
            Logger2.error(TAG, "null filepath");
            return null;
        }

        if(memoryCache == null)
            return null;

        //get bitmap
        if (memoryCache.containsKey(filePath)) {
            // An entry can exist while its bitmap is gone. Each failure case below removes the key
            // so the next lookup misses cleanly.
            CacheEntry entry = memoryCache.getCached(filePath);

            if (entry == null) {
                memoryCache.remove(filePath);
                return null;
            }
            Bitmap bitmap = entry.get();
            if (bitmap != null) {
                // A recycled bitmap can no longer be drawn. This happens once an evicted entry's
                // recycle task has run.
                if (bitmap.isRecycled()) {
                    memoryCache.remove(filePath);
                    return null;
                }
                return bitmap;
            }

            //remove from cache
            memoryCache.remove(filePath);
            return null;
        }
        return null;
    }

    /**
     * 向内存中放置图像
     */
    public void putBitmap(String filePath, Bitmap bitmap, int type)
    {
        if(memoryCache == null)
            return;

        // The listener is told right after the store, with the same bitmap instance.
        memoryCache.putIfNotNull(filePath, new CacheEntry(bitmap, type));
        notifyListener(filePath, bitmap);
    }

    /**
     * 从硬盘中取缓存的图像
     */
    public Bitmap loadFromDisk(String fullFilePath) {
        if (diskCache == null) {
            return null;
        }
        // The disk key is the path's 32-bit String.hashCode, so saveToDisk and loadFromDisk must
        // be given the same full path string to meet.
        return diskCache.get(fullFilePath.hashCode());
    }

    /**
     * 向硬盘中存放缓存的图像
     */
    public void saveToDisk(String fullFilePath, Bitmap src)
    {
        if(src == null)
            return;

        if(diskCache == null)
            return;

        diskCache.put(fullFilePath.hashCode(), src);
    }

    public void syncDisk()
    {
        if(diskCache != null)
        {
            diskCache.sync();
        }
    }


    /**
     * Nulling the fields is what makes every later get and put in this class return early.
     */
    public void release()
    {
        if(memoryCache != null)
        {
            memoryCache.clear();
            memoryCache = null;
        }

        if(diskCache != null)
        {
            diskCache.quit();
            diskCache = null;
        }

        pathListeners.clear();

    }
}
