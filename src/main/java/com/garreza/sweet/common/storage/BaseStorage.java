package com.garreza.sweet.common.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库存储基类: an in-memory cache of rows by key (a numeric id or a name) and change listeners.
 * Cached values are copied on the way in and out through the copy hook, so a caller that changes
 * a row it got does not change the cache. A change is told as (action, id, changed columns), action
 * 0 = insert, 1 = delete, 2 = update; -1 as the columns means all of them. A listener registered
 * with a column mask hears of changes touching any of those columns.
 */
public class BaseStorage<T> {

    /** Hears of row changes of a storage. */
    public interface Listener {
        void onChanged(int action, long id, long changedFlags);
    }

    private final Map<Object, Object> cache = new HashMap<>();
    private final List<Registration> listeners = new ArrayList<>();

    private static final class Registration {
        final int mask;
        final Listener listener;

        Registration(int mask, Listener listener) {
            this.mask = mask;
            this.listener = listener;
        }
    }

    // ---- copy hooks (a subclass overrides the one it names) ----

    protected T copy(T obj) {
        return obj;
    }

    @SuppressWarnings("unchecked")
    protected Object copyValue(Object value) {
        return copy((T) value);
    }

    protected Object cloneItem(Object item) {
        return copyValue(item);
    }

    // ---- cache ----

    private Object copyOf(Object value) {
        return value == null ? null : cloneItem(value);
    }

    public void putCache(long id, T value) {
        putEntry(id, value);
    }

    public void putCache(String name, T value) {
        putEntry(name, value);
    }

    @SuppressWarnings("unchecked")
    public T getCache(long id) {
        return (T) getEntry(id);
    }

    @SuppressWarnings("unchecked")
    public T getCache(String name) {
        return (T) getEntry(name);
    }

    public void removeCache(long id) {
        removeEntry(id);
    }

    public void removeCache(String name) {
        removeEntry(name);
    }

    public void putToCache(long id, T value) {
        putCache(id, value);
    }

    public T getFromCache(long id) {
        return getCache(id);
    }

    public void removeFromCache(long id) {
        removeCache(id);
    }

    private void putEntry(Object key, Object value) {
        Object copy = copyOf(value);
        synchronized (cache) {
            if (copy == null) {
                cache.remove(key);
            } else {
                cache.put(key, copy);
            }
        }
    }

    private Object getEntry(Object key) {
        Object value;
        synchronized (cache) {
            value = cache.get(key);
        }
        return copyOf(value);
    }

    private void removeEntry(Object key) {
        synchronized (cache) {
            cache.remove(key);
        }
    }

    // ---- listeners ----

    /**
     * Registers the listener for changes touching any column in the mask; registering the same
     * listener again only replaces its mask.
     */
    public void addListener(int mask, Listener listener) {
        addListener4(mask, listener);
    }

    public void removeListener(int mask, Listener listener) {
        removeListener4(mask, listener);
    }

    /**
     * The registration itself; subclasses that define their own addListener/removeListener call
     * these, so they must not call back into those.
     */
    public void addListener4(int mask, Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            removeRegistration(listener);
            listeners.add(new Registration(mask, listener));
        }
    }

    public void removeListener4(int mask, Listener listener) {
        synchronized (listeners) {
            removeRegistration(listener);
        }
    }

    private void removeRegistration(Listener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    /**
     * Tells the listeners whose mask shares a column with changedFlags; -1 as changedFlags reaches
     * every listener.
     */
    public void notifyListeners(int action, long id, long changedFlags) {
        List<Registration> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        for (Registration r : targets) {
            if (changedFlags == -1L || (r.mask & changedFlags) != 0) {
                r.listener.onChanged(action, id, changedFlags);
            }
        }
    }

    public void notifyChanged(int action, long id, long changedFlags) {
        notifyListeners(action, id, changedFlags);
    }

    /** Tells every listener that any row may have changed (an update of all columns, id -1). */
    public void notifyAllChanged() {
        notifyListeners(2, -1L, -1L);
    }
}
