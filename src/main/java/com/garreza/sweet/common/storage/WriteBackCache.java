/*
 * Puts an in-memory LRU cache in front of a backing store and defers writes to it. put and remove
 * record the new value in the LRU and queue one Entry per key in pendingOps, so a later operation
 * on a key replaces its queued one. enqueue arms appendHandler on the given looper, and its tick
 * runs flush(false). That flush hands entries to the Writer2 until timeoutHandler, on the main
 * looper, sets timedOut; the rest is rescheduled. A cache miss in get forces a synchronous flush
 * of everything queued. cache and pendingOps are guarded by this object's monitor.
 */
package com.garreza.sweet.common.storage;

import android.os.Looper;
import android.util.LruCache;

import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.sdk.utils.TickTimer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBackCache<K, V> {

    static final String TAG = "DWCache";

    static final int DEFAULT_BATCH_SIZE = 40;

    /**
     * 20 * 1000 = 20000 ms, i.e. 20 seconds; it is also used when a non-positive delay is passed.
     */
    static final long DEFAULT_APPEND_DELAY_MS = 20 * 1000;
    static final long DEFAULT_FLUSH_TIMEOUT_MS = 20 * 1000;

    /**
     * One queued write; values is null when operation is OP_REMOVE.
     */
    public static class Entry<K, V> {
        public static final int OP_PUT = 1;
        public static final int OP_REMOVE = 2;
        public int operation;
        public K key;
        public V values;
    }

    //缓存写入回调接口
    public interface Writer2<K, V> {
        boolean isWritable();

        void write(WriteBackCache<K, V> cache, Entry<K, V> op);

        void onBatchFinished();
    }

    final Writer2<K, V> writer;

    /**
     * Values are wrapped because LruCache rejects null values, so a key cached as removed (wrapped
     * null) stays distinct from a key not in memory (null).
     */
    final LruCache<K, ValueWrapper<V>> cache;
    /**
     * Holds at most one entry per key and iterates in the order each key was first queued.
     */
    final LinkedHashMap<K, Entry<K, V>> pendingOps = new LinkedHashMap<>();

    /**
     * Fixed at 0, so any non-empty queue exceeds it and each enqueue schedules an immediate tick.
     */
    final long maxPending;
    final long appendDelayMs;
    final long flushTimeoutMs;

    /**
     * Written by the timeout tick on the main thread and read by the flush loop on another thread,
     * hence volatile.
     */
    volatile boolean timedOut = false;

    final TickTimer appendHandler;
    final TickTimer timeoutHandler;

    /**
     * @param writer Writer2<K, V>回调接口
     * @param looper 用于刷新
     * @param cacheSize 缓存值限制
     * @param appendDelayMs 触发刷新延时时间ms
     * @param flushTimeoutMs 触发刷新超时时间ms
     */
    public WriteBackCache(Writer2<K, V> writer, Looper looper, int cacheSize, int batchSize, long appendDelayMs, long flushTimeoutMs) {
        if (writer == null) {
            throw new IllegalArgumentException("arg mWriter can not be null!");
        }
        if (looper == null) {
            throw new IllegalArgumentException("arg looper can not be null!");
        }
        if (cacheSize <= 0) {
            throw new IllegalArgumentException("arg size can not be <= 0!");
        }

        this.writer = writer;
        cache = new LruCache<>(cacheSize);
        maxPending = 0;
        this.appendDelayMs = appendDelayMs > 0 ? appendDelayMs : DEFAULT_APPEND_DELAY_MS;
        this.flushTimeoutMs = flushTimeoutMs > 0 ? flushTimeoutMs : DEFAULT_FLUSH_TIMEOUT_MS;

        appendHandler = new TickTimer(looper, new TickTimer.TickListener() {
            @Override
            public void onTick() {
                long ms = System.currentTimeMillis();
                flush(false);
                Logger2.info(TAG, "appendAll takes: " + (System.currentTimeMillis() - ms) + " ms");
            }
        });

        //超时回调在UI线程
        timeoutHandler = new TickTimer(Looper.getMainLooper(), new TickTimer.TickListener() {
            @Override
            public void onTick() {
                timedOut = true;
            }
        });
    }

    public WriteBackCache(Writer2<K, V> writer, Looper looper, int cacheSize) {
        this(writer, looper, cacheSize, DEFAULT_BATCH_SIZE, DEFAULT_APPEND_DELAY_MS, DEFAULT_FLUSH_TIMEOUT_MS);
    }

    public V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        // A hit returns the wrapped value, which is null for a key cached as removed.
        ValueWrapper<V> vw = cache.get(key);
        if (vw != null) {
            return vw.value;
        }

        // On a miss, writes every queued entry now and still returns null; the backing store is
        // not read here.
        flush(true);
        return null;
    }

    public synchronized boolean put(K key, V values) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        ValueWrapper<V> oldVw = cache.get(key);
        ValueWrapper<V> vw = new ValueWrapper<>(values);
        // An unchanged value, including null replacing a cached null, returns false and queues
        // nothing; e.g. put("a",v) twice queues one entry.
        if (vw.equals(oldVw)) {
            return false; //no dirty data, do nothing
        }

        cache.put(key, vw);

        Entry<K, V> op = new Entry<>();
        op.key = key;
        op.values = values;
        // A null value is queued as a removal.
        op.operation = values == null ? Entry.OP_REMOVE : Entry.OP_PUT;

        enqueue(key, op);

        return true;
    }

    public boolean remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        // A key with a non-null cached value, or one no longer in memory (a miss forces a flush
        // through get) that the store may still hold, gets a removal queued; a key already
        // cached as removed returns false.
        if (get(key) != null || cache.get(key) == null) {
            return put(key, null);
        }

        return false;
    }

    public void clear() {
        synchronized (this) {
            // Drops cached values and unwritten entries without handing them to the writer.
            cache.evictAll();
            pendingOps.clear();
            appendHandler.stopTimer();
            timeoutHandler.stopTimer();
            timedOut = true;
        }
    }

    public void flush(boolean force) {
        Logger2.infoFormat(TAG, "appendAll force: %b, tid: %d, mOperMap size: %d", force, Thread.currentThread().getId(), pendingOps.size());

        synchronized (this) {
            // With nothing queued, or a writer that is not writable, return without scheduling;
            // entries stay queued for a later flush.
            if (pendingOps.isEmpty()) {
                return;
            }

            if (!writer.isWritable()) {
                return;
            }

            Iterator<Map.Entry<K, Entry<K, V>>> it = pendingOps.entrySet().iterator();

            if (force) {//需要立刻执行，sync
                // A forced flush writes every queued entry in order and ignores the timeout.
                while (it.hasNext()) {
                    Map.Entry<K, Entry<K, V>> pair = it.next();
                    Entry<K, V> op = pair.getValue();
                    writer.write(this, op);
                    it.remove();
                }
            } else {
                // Cleared before the timer is armed, so a timeout left over from an earlier run
                // cannot cut this loop short.
                timedOut = false;
                // A non-forced flush writes until flushTimeoutMs passes. Whatever is left stays
                // queued and is rescheduled after appendDelayMs.
                timeoutHandler.startOnce(flushTimeoutMs);//再次注册延时

                while (!timedOut && it.hasNext()) {
                    Map.Entry<K, Entry<K, V>> pair = it.next();
                    Entry<K, V> op = pair.getValue();
                    writer.write(this, op);
                    it.remove();
                }

                timeoutHandler.stopTimer();

                if (!pendingOps.isEmpty()) {
                    appendHandler.startOnce(appendDelayMs);
                }
            }

            writer.onBatchFinished();
        }
    }

    void enqueue(K key, Entry<K, V> op) {

        synchronized (this) {
            // Replacing a key keeps its queue position, e.g. put(a,1), put(b,2), put(a,null)
            // leaves a removal for a, then the put for b.
            pendingOps.put(key, op);

            if (pendingOps.size() > maxPending) {
                appendHandler.startOnce(0);
            } else if (appendHandler.isStopped()) {
                // Only reached when maxPending is not exceeded; it starts a delayed tick if none
                // is pending.
                appendHandler.startOnce(appendDelayMs);
            }
        }
    }

    /**
     * equals compares the wrapped values and treats two nulls as equal; put relies on this to skip
     * unchanged values.
     */
    static class ValueWrapper<V> {
        final V value;

        ValueWrapper(V value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof ValueWrapper<?>)) {
                return false;
            }

            ValueWrapper<V> another = (ValueWrapper<V>) obj;
            if (value == null) {
                return another.value == null;
            }

            return value.equals(another.value);
        }
    }
}
