/*
 * Shares FboPool instances by size and by calling thread, counting how many callers hold each one.
 * obtain() returns the current thread's pool for width × height, creating it on first use and
 * raising its count. release() lowers the count and deletes the pool's GL objects once it reaches
 * zero. releaseAll() drops every pool of the current thread regardless of counts, and destroy()
 * does the same for all threads; every method synchronizes on the one shared instance.
 */
package com.garreza.sweet.openglfilter.fbo;

import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

public class SharedFboPoolMgr {
    private static final String TAG = "SharedFboPoolMgr";
    private static SharedFboPoolMgr instance;

    /**
     * Creates the single manager on first use; synchronized so that two first callers get the same
     * object.
     */
    public static synchronized SharedFboPoolMgr getInstance() {
        if (instance == null) {
            instance = new SharedFboPoolMgr();
        }
        return instance;
    }

    private SharedFboPoolMgr() {
        threadPools = new LongSparseArray<>();
    }


    /**
     * Maps each thread id to a map from size key to a pool and its holder count.
     */
    private LongSparseArray<SparseArray<Pair<FboPool, AtomicInteger>>> threadPools;


    public synchronized FboPool obtain(int width, int height) {
        // A zero width or height yields null instead of a pool.
        if (width == 0 || height == 0) {
            return null;
        }

        // The width goes in the upper bits and the height in the low 16 bits; for 1280 × 720 the
        // key is 1280 × 65536 + 720 = 83886800.
        int key = (width << 16) | height;
        long currentThreadId = Thread.currentThread().getId();

        SparseArray<Pair<FboPool, AtomicInteger>> pools = threadPools.get(currentThreadId);
        if (pools == null) {
            pools = new SparseArray<>();
            threadPools.put(currentThreadId, pools);
        }

        Pair<FboPool, AtomicInteger> pair = pools.get(key);
        if (pair == null) {
            pair = new Pair<>(new FboPool(width, height), new AtomicInteger(0));
            pools.put(key, pair);
        }
        // Each obtain must be matched by one release on the same thread before the pool is freed.
        pair.second.incrementAndGet();
        return pair.first;
    }

    public synchronized void release(FboPool fboPool) {
        if (fboPool == null) {
            return;
        }

        int key = (fboPool.getWidth() << 16) | fboPool.getHeight();
        // The lookup uses the current thread, so a release from a thread other than the one that
        // obtained the pool finds no entry and leaves the count unchanged.
        long currentThreadId = Thread.currentThread().getId();

        SparseArray<Pair<FboPool, AtomicInteger>> pools = threadPools.get(currentThreadId);
        if (pools == null) {
            pools = new SparseArray<>();
            threadPools.put(currentThreadId, pools);
        }

        Pair<FboPool, AtomicInteger> pair = pools.get(key);
        // A count of zero or below frees the GL objects and drops the entry, so a later obtain of
        // the same size builds a fresh pool.
        if (pair != null && pair.second.decrementAndGet() <= 0) {
            fboPool.release();
            pools.remove(key);
            Logger2.info(TAG, "releaseFboPool: " + fboPool);
        }
    }

    public synchronized void releaseAll() {
        long currentThreadId = Thread.currentThread().getId();
        SparseArray<Pair<FboPool, AtomicInteger>> pools = threadPools.get(currentThreadId);
        if (pools != null) {
            int size = pools.size();
            for (int i = 0; i < size; i++) {
                int key = pools.keyAt(i);
                Pair<FboPool, AtomicInteger> pair = pools.get(key);
                // Each pool is released even if other holders still count on it.
                pair.first.release();
            }
            pools.clear();
            threadPools.remove(currentThreadId);
        }
    }

    /**
     * Releases the pools of every thread from whichever thread calls it, then empties the map.
     */
    public synchronized void destroy() {
        int threadSize = threadPools.size();
        for (int i = 0; i < threadSize; i++) {
            SparseArray<Pair<FboPool, AtomicInteger>> array = threadPools.get(threadPools.keyAt(i));
            int size = array.size();
            for (int j = 0; j < size; j++) {
                Pair<FboPool, AtomicInteger> pair = array.get(array.keyAt(j));
                pair.first.release();
            }
        }
        threadPools.clear();
    }
}
