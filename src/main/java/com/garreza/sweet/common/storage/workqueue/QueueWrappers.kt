package com.garreza.sweet.common.storage.workqueue

import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Stands in for QueuedWork's pending finishers (below API 26). Finishers are still added to and
 * removed from the wrapped queue, but poll() hands none out, so QueuedWork.waitToFinish() on the
 * main thread does not wait for SharedPreferences writes to reach the disk.
 */
class ConcurrentQueueWrapper(private val queue: ConcurrentLinkedQueue<Runnable>) :
    ConcurrentLinkedQueue<Runnable>() {

    override fun add(element: Runnable): Boolean = queue.add(element)

    override fun offer(element: Runnable): Boolean = queue.offer(element)

    override fun remove(element: Runnable): Boolean = queue.remove(element)

    override fun isEmpty(): Boolean = queue.isEmpty()

    override val size: Int
        get() = queue.size

    override fun poll(): Runnable? = null
}

/**
 * Stands in for QueuedWork's finishers list (API 26 and up): finishers are kept in the wrapped
 * list, but poll() hands none out, so waitToFinish() does not block on them.
 */
class LinkedListWrapper(private val list: LinkedList<Runnable>) : LinkedList<Runnable>() {

    override fun add(element: Runnable): Boolean = list.add(element)

    override fun remove(element: Runnable): Boolean = list.remove(element)

    override fun isEmpty(): Boolean = list.isEmpty()

    override val size: Int
        get() = list.size

    override fun poll(): Runnable? = null
}

/**
 * Takes QueuedWork's pending work list over with the work already queued in it, so the work can
 * be drained from here (WorkQueueBlocker.drainWorkQueue).
 */
class ProxyLinkedList(list: LinkedList<Runnable>) : LinkedList<Runnable>(list)
