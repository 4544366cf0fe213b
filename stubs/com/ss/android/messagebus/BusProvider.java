// Stand-in for the message bus SDK's BusProvider (outside code, not served): hands each posted
// event, on the posting thread, to every subscriber registered for its class.
package com.ss.android.messagebus;

import java.util.concurrent.CopyOnWriteArrayList;

public class BusProvider {
    public interface Subscriber<E> {
        void onEvent(E event);
    }

    private static final class Entry {
        final Class<?> type;
        final Subscriber<Object> subscriber;

        Entry(Class<?> type, Subscriber<Object> subscriber) {
            this.type = type;
            this.subscriber = subscriber;
        }
    }

    private static final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public static <E> void register(Class<E> type, Subscriber<? super E> subscriber) {
        entries.add(new Entry(type, (Subscriber<Object>) subscriber));
    }

    public static void unregister(Subscriber<?> subscriber) {
        for (Entry entry : entries) {
            if (entry.subscriber == subscriber) {
                entries.remove(entry);
            }
        }
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        for (Entry entry : entries) {
            if (entry.type.isInstance(event)) {
                entry.subscriber.onEvent(event);
            }
        }
    }
}
