// Stand-in for the APM SDK's QueueUtils (outside SDK, not served): removes queue elements that a
// filter matches against a key.
package com.bytedance.apm.util;

import java.util.Iterator;
import java.util.Queue;

public class QueueUtils {
    public interface Filter<T, K> {
        boolean equals(T element, K key);
    }

    public static <T, K> void removeMatching(Queue<T> queue, K key, Filter<T, K> filter) {
        if (queue == null || filter == null) {
            return;
        }
        Iterator<T> it = queue.iterator();
        while (it.hasNext()) {
            if (filter.equals(it.next(), key)) {
                it.remove();
            }
        }
    }
}
