package com.garreza.sweet.sdk.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件中心. Listeners are kept per event id; a posted event is delivered on the caller's thread to
 * the listeners of its id in the order they registered, until one returns true.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the listener under the id; adding the same instance twice under one id keeps one entry.
     */
    public void register(String id, EventListener listener) {
        if (id == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(id);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregister(String id, EventListener listener) {
        if (id == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(id);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(id);
                }
            }
        }
    }

    public void addListener(String id, EventListener listener) {
        register(id, listener);
    }

    public void removeListener(String id, EventListener listener) {
        unregister(id, listener);
    }

    public void subscribe(String id, EventListener listener) {
        register(id, listener);
    }

    public void unsubscribe(String id, EventListener listener) {
        unregister(id, listener);
    }

    /**
     * Delivers the event to the listeners of its id. Returns true when a listener consumed it.
     */
    public boolean post(SdkEvent event) {
        if (event == null || event.getId() == null) {
            return false;
        }
        List<EventListener> list;
        synchronized (listeners) {
            list = listeners.get(event.getId());
        }
        if (list == null) {
            return false;
        }
        for (EventListener listener : list) {
            if (listener.onEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean send(SdkEvent event) {
        return post(event);
    }
}
