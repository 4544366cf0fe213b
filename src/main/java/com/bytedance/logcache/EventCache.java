/*
 * Buffers events and logs in two bounded queues and later hands them to an EventSink on the main
 * thread. addEvent and addLog lock their own queue, so they may be called from any thread; flush
 * posts one task that drains events first, then logs.
 */
package com.bytedance.logcache;

import android.text.TextUtils;

import com.bytedance.monitor.core.base.thread.MainThreadPoster;

import java.util.LinkedList;

public class EventCache {

    /**
     * Set by the first flush call and never cleared here, so later flush calls return without
     * posting another drain.
     */
    private boolean flushScheduled;

    private final LinkedList<EventRecord> pendingEvents = new LinkedList<>();
    private final LinkedList<PendingLog> pendingLogs = new LinkedList<>();
    /**
     * The oldest entry is dropped only when the size already exceeds this, so with 200 each queue
     * holds up to 201 entries.
     */
    private int maxPending = 200;

    public void addEvent(EventRecord event) {
        if(event == null) {
            return;
        }
        synchronized (pendingEvents) {
            if(pendingEvents.size() > maxPending) {
                pendingEvents.poll();
            }
            pendingEvents.add(event);
        }
    }

    public void addLog(PendingLog log) {
        if(log == null) {
            return;
        }
        synchronized (pendingLogs) {
            if(pendingLogs.size() > maxPending) {
                pendingLogs.poll();
            }
            pendingLogs.add(log);
        }
    }

    public void flush(EventSink sink) {
        if(flushScheduled) {
            return;
        }
        flushScheduled = true;

        MainThreadPoster.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // An exception from the sink stops the rest of this drain, and entries already
                // copied out are not put back.
                try {
                    LinkedList<EventRecord> events = null;
                    synchronized (pendingEvents) {
                        // Copying then clearing under the lock lets the sink run without the lock
                        // held, so producers are never blocked by delivery.
                        events = new LinkedList<EventRecord>(pendingEvents);
                        pendingEvents.clear();
                    }
                    for(EventRecord e : events) {
                        sendEvent(sink, e);
                    }
                    LinkedList<PendingLog> logs = null;
                    synchronized (pendingLogs) {
                        logs = new LinkedList<PendingLog>(pendingLogs);
                        pendingLogs.clear();
                    }
                    for(PendingLog e : logs) {
                        sendLog(sink, e);
                    }
                } catch (Throwable e) {
                    // failures while delivering cached entries are ignored
                }
            }
        });
    }

    private void sendEvent(EventSink sink, EventRecord event) {
        // Events without a name are dropped silently.
        if(event == null || TextUtils.isEmpty(event.name)) {
            return;
        }
        sink.onEvent(event.name, event.status, event.category, event.metric, event.extraValues, event.extraLog, event.timestamp);
    }

    private void sendLog(EventSink sink, PendingLog log) {
        if(log == null) {
            return;
        }
        sink.onLog(log.logType, log.payload, log.timestamp);
    }
}
