/*
 * Fans out queued events to registered subscribers. addPending collects events in a de-duplicated
 * set, and flushPending, when the lock count is zero, takes a snapshot of subscribers and events,
 * clears the queue, and hands every event to every subscriber through the subclass's deliver. A
 * subscriber registered with a Looper gets its deliveries posted to a handler for that Looper.
 * Other subscribers are delivered to synchronously on the thread that flushes. The subscriber
 * table and the pending set have separate locks, so events can be queued while a dispatch is
 * iterating.
 */
package com.garreza.plus.gallery.cache;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A generic bus with events.
 */
public abstract class EventBus<T, E> {

    /**
     * While this is above zero, flushPending returns without dispatching and queued events stay
     * pending.
     */
    int lockCount = 0;
    // value is the subscriber's Looper, or a plain Object for direct delivery
    final Hashtable<T, Object> subscribers = new Hashtable<>();
    /**
     * Because this is a set, adding an event equal to one already queued changes nothing until the
     * next dispatch.
     */
    final HashSet<E> pendingEvents = new HashSet<>();

    public boolean isLocked() {
        return lockCount > 0;
    }

    public synchronized void register(T t, Looper looper) {
        if (!subscribers.containsKey(t)) {
            if (looper != null) {
                subscribers.put(t, looper);
            } else {
                subscribers.put(t, new Object());
            }
        }
    }

    public synchronized void remove(T t) {
        subscribers.remove(t);
    }

    public synchronized void removeAll() {
        subscribers.clear();
    }

    /**
     * The snapshot is taken under the bus lock, so dispatch can iterate over it while register or
     * remove run concurrently.
     */
    synchronized Vector<T> copySubscribers() {
        Vector<T> vector = new Vector<>();
        vector.addAll(subscribers.keySet());
        return vector;
    }

    /*
     * add pending event.
     */
    public boolean addPending(E event) {
        synchronized (pendingEvents) {
            return pendingEvents.add(event);
        }
    }

    //goto dispatch pending event
    public void flushPending() {
        if (!isLocked()) {
            dispatchPending();
        }
    }

    void dispatchPending() {
        Vector<T> dcopy = copySubscribers();
        // With no subscribers, queued events are discarded rather than kept for later
        // registrations.
        if (dcopy == null || dcopy.size() <= 0) {
            synchronized (pendingEvents) {
                pendingEvents.clear();
            }
            return;
        }

        ArrayList<E> epcopy;
        synchronized (pendingEvents) {
            epcopy = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }

        // Built fresh for each dispatch, holding one handler per Looper that is reused for every
        // post to that Looper.
        Map<Looper, MessageHandler2> handlers = new HashMap<>();
        for (final T t : dcopy) {
            // This can be null if the subscriber was removed after the snapshot, and such entries
            // are skipped.
            Object whom = subscribers.get(t);
            for (final E e : epcopy) {
                if (e == null || whom == null) {
                    continue;
                }
                if (whom instanceof Looper) {
                    Looper key = (Looper)whom;
                    MessageHandler2 handler = handlers.get(key);
                    if (handler == null) {
                        handler = new MessageHandler2(key);
                        handlers.put(key, handler);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(t, e);
                        }
                    });
                } else {
                    deliver(t, e);
                }
            }
        }
    }

    protected abstract void deliver(T t, E e);

}
