/*
 * Keeps a bounded list of soft references to byte arrays so callers can reuse an array at least as
 * long as they ask for instead of allocating one. obtain walks from the most recently recycled
 * entry backwards, takes the first long enough array and prunes entries the garbage collector has
 * cleared; recycle adds an array only while the list holds fewer than maxSize entries. All list
 * access is guarded by the pool's own monitor.
 */
package com.garreza.sweet.common.buffer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool {

    private int maxSize;

    List<SoftReference<byte[]>> pool;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
        pool = new ArrayList<>();
    }

    public byte[] obtain(int capacity) {
        byte[] result = null;
        synchronized (this) {
            int position = pool.size() - 1; //尽力复用新的
            while(position >= 0) {
                SoftReference<byte[]> reference = pool.get(position);
                byte[] buffer = reference != null ? reference.get() : null;
                if(buffer != null) {
                    if(buffer.length >= capacity) { //取到合适的buffer
                        pool.remove(position);
                        result = buffer;
                        break;
                    }
                } else {
                    // Removing at position only shifts entries already visited, so the backward
                    // walk stays valid.
                    pool.remove(position);
                }
                position--;
            }
        }

        if(result == null) {
            // Allocation on a miss happens outside the lock; a reused array may be longer than
            // capacity and keeps its old contents.
            result = new byte[capacity];
        }

        return result;
    }

    /**
     * 回收一个buffer
     * @param buffer 要被回收的buffer
     */
    public void recycle(byte[] buffer) {

        if(buffer == null) {
            return;
        }

        synchronized (this) {
            if (pool.size() < maxSize) {
                pool.add(new SoftReference<>(buffer));
            }
        }
    }

    public void clear() {
        synchronized (this) {
            pool.clear();
        }
    }

    public int size() {
        synchronized (this) {
            return pool.size();
        }
    }
}
