/*
 * Keeps up to maxSize FrameInfo objects for reuse, behind soft references so the garbage collector
 * may reclaim idle ones under memory pressure. All access is synchronized on the pool.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.FrameInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FrameInfoPool {

    List<SoftReference<FrameInfo>> pool;
    private int maxSize;

    public FrameInfoPool(int maxSize) {
        this.maxSize = maxSize;
        pool = new ArrayList<>();
    }

    /**
     * Takes the oldest entry. If the collector has already cleared it, that entry is dropped and a
     * new FrameInfo is returned, without trying the others. Reused frames keep their old field
     * values.
     */
    public FrameInfo obtain() {

        synchronized (this) {
            if (pool.size() > 0) {

                SoftReference<FrameInfo> ref = pool.remove(0);
                FrameInfo frame = ref.get();
                if (frame != null) {
                    return frame;
                }
            }
        }

        return new FrameInfo();
    }


    public void recycle(FrameInfo frame) {
        synchronized (this) {
            // Frames offered when the pool already holds maxSize entries are simply not kept.
            if (pool.size() < maxSize) {
                pool.add(new SoftReference<FrameInfo>(frame));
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
