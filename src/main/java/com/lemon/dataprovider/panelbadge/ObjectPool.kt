/*
 * Reuses objects first in, first out. take passes a queued item through reuse, or calls
 * newInstance when the queue is empty; release queues non-null items until size are held and drops
 * the rest.
 */
package com.lemon.dataprovider.panelbadge

import java.util.LinkedList
import java.util.Queue

abstract class ObjectPool<T>(var size: Int) {
    private val availableItems: Queue<T> = LinkedList<T>()

    protected abstract fun newInstance(): T

    protected abstract fun reuse(item: T): T

    fun take(): T {
        val result = if (availableItems.size == 0) {
            newInstance()
        } else {
            reuse(availableItems.poll())
        }
        return result
    }

    fun release(item: T?) {
        if (item == null) {
            return
        }
        if (availableItems.size < size) {
            availableItems.offer(item)
        }
    }
}
