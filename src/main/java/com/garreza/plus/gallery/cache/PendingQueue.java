package com.garreza.plus.gallery.cache;

import java.util.LinkedList;

/**
 * A first-in first-out list of pending work, safe to use from several threads.
 */
public class PendingQueue<T> {
    final LinkedList<T> items = new LinkedList<>();

    public synchronized void add(T item) {
        items.addLast(item);
    }

    public synchronized boolean contains(T item) {
        return items.contains(item);
    }

    public synchronized boolean remove(T item) {
        return items.remove(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    /** Drops the oldest entry; does nothing when empty. */
    public synchronized void removeFirst() {
        if (!items.isEmpty()) {
            items.removeFirst();
        }
    }

    /** Takes out and returns the oldest entry, or null when empty. */
    public synchronized T takeFirst() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public synchronized void clear() {
        items.clear();
    }
}
