package com.garreza.sweet.plugin.camera.preview.buffer;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A buffer queue that provides a basic jitter buffer which varies its depth
 * according to the size of the queue.
 */
public final class JitterBuffer {
    // Data in time sequence which is ready to be dequeued.
    private LinkedList<TimedBuffer> readyQueue;
    // Available buffer for reuse.
    private Queue<TimedBuffer> freeQueue;
    // The target size of the jitter buffer.
    private int targetDepth;
    // The capacity of JitterBuffer.
    private int capacity;
    private int bufferSize;
    // Current buffer count.
    private int mCount;
    private String tag;

    public JitterBuffer(int bufSize, int cap, String id) {
        capacity = cap;
        mCount = 0;
        bufferSize = bufSize;
        readyQueue = new LinkedList<TimedBuffer>();
        freeQueue = new LinkedList<TimedBuffer>();
        targetDepth = 0;
        tag = "JitterBuffer" + id;
    }

    /**
     * Creates a new buffer only while fewer than capacity exist, otherwise reuses a free one. If
     * the ready queue is full, or none is free, a ready frame is stolen through removeOverflow.
     * Returns null when nothing is ready and all buffers are held by callers.
     */
    public synchronized TimedBuffer acquire() {
        TimedBuffer ret = null;
        if (readyQueue.size() < capacity) {
            if (freeQueue.isEmpty() && mCount < capacity) {
                ret = new TimedBuffer(bufferSize);
                mCount++;
            } else if (!freeQueue.isEmpty()) {
                ret = freeQueue.poll();
            }
        }

        return (ret == null) ? removeOverflow() : ret;
    }

    public synchronized void enqueue(TimedBuffer buf) {
        // No capacity check here. Only acquire limits creation.
        readyQueue.add(buf);
    }

    public synchronized TimedBuffer dequeue() {
        if (readyQueue.isEmpty()) {
            return null;
        }
        // Gradually shrink the target depth of the jitter buffer.
        if (1 < targetDepth) {
            --targetDepth;
        }
        return readyQueue.removeFirst();
    }

    public synchronized void recycle(TimedBuffer buf) {
        // Recycled buffers keep their old contents and timestamp.
        freeQueue.offer(buf);
    }

    public synchronized boolean isEmpty() {
        return readyQueue.isEmpty();
    }

    /**
     * Drops one ready frame so its buffer can be refilled. The drop index walks forward from
     * targetDepth and wraps back to 0. Example with 3 ready frames and depth 0: drops index 0,
     * then 1, then 2, then 0 again.
     */
    private synchronized TimedBuffer removeOverflow() {
        if (readyQueue.size() <= targetDepth) {
            // Depth 0 or 1 becomes 1; deeper values restart at 0.
            if (targetDepth / 2 == 0) {
                targetDepth = 1;
            } else {
                targetDepth = 0;
            }
        }

        TimedBuffer ret = null;
        if (readyQueue.size() > targetDepth) {
            ret = readyQueue.remove(targetDepth);
            Logger2.i(tag, "over flow index %d", targetDepth);
        } else if (!readyQueue.isEmpty()) {
            ret = readyQueue.remove(0);
            Logger2.i(tag, "over flow index 0");
        }

        targetDepth++;

        return ret;
    }
}
