/*
 * Keeps a bounded list of soft references to ByteBuffers so a caller can reuse one whose capacity
 * is at least the requested size. obtain scans from the newest entry backwards, removes and
 * returns the first buffer big enough and drops references the garbage collector has cleared on
 * the way; on a miss it allocates a new heap buffer. recycle stores a buffer only while the list
 * is under maxSize, and every access to the list synchronizes on the pool.
 */
package com.garreza.sweet.common.buffer;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Android的byte buffer pool，必须指定buffer的容量，否则无法取到合适的buffer
 */
public class ByteBufferPool {

    private int maxSize;

    List<SoftReference<ByteBuffer>> pool;

    public ByteBufferPool(int maxSize) {
        this.maxSize = maxSize;
        pool = new ArrayList<>();
    }

    /**
     * 获取一个buffer
     * @param capacity 申请的 byte buffer 的最小容量
     * @return 返回一个 byte buffer
     */
    public ByteBuffer obtain(int capacity) {
        ByteBuffer result = null;
        synchronized (this) {
            int position = pool.size() - 1; //尽力复用新的
            while(position >= 0) {
                SoftReference<ByteBuffer> reference = pool.get(position);
                ByteBuffer buffer = reference != null ? reference.get() : null;
                if(buffer != null) {
                    // Only capacity is compared; a reused buffer comes back with the position and
                    // limit it had when recycled, since nothing here resets them.
                    if(buffer.capacity() >= capacity) { //取到合适的buffer
                        pool.remove(position);
                        result = buffer;
                        break;
                    }
                } else {
                    pool.remove(position);
                }
                position--;
            }
        }

        if(result == null) {
            result = ByteBuffer.allocate(capacity);
        }
        return result;
    }

    /**
     * 回收一个buffer
     * @param buffer 要被回收的buffer
     */
    public void recycle(ByteBuffer buffer) {

        if(buffer == null) {
            return;
        }

        synchronized (this) {
            // When the pool is full the buffer is dropped, and since this is the only place
            // entries are added the list never grows past maxSize.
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
