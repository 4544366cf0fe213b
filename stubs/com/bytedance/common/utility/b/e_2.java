// Stand-in for the common utility SDK's WeakContainer (garbled name e_2; outside SDK, not served):
// a set of weakly held items, iterated over a snapshot of the live ones.
package com.bytedance.common.utility.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class e_2<T> implements Iterable<T> {
    private final Map<T, Boolean> items = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> snapshot = new ArrayList<>(items.keySet());
        return Collections.unmodifiableList(snapshot).iterator();
    }
}
