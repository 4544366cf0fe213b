// Stand-in for the common utility SDK's listener container (outside SDK, not served): weakly held
// listeners, iterated over a snapshot.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListenerContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> listeners = new WeakHashMap<>();

    public synchronized void add(T listener) {
        if (listener != null) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    public synchronized void remove(T listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> snapshot = new ArrayList<>(listeners.keySet());
        return Collections.unmodifiableList(snapshot).iterator();
    }
}
