/*
 * Holds exception events until the APM config is ready, then reports them from a pool thread. A
 * volatile flag, latched by flush once config is ready, makes later add and flush calls return at
 * once.
 */
package com.bytedance.apm.exception;

import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.frameworks.core.thread.TaskCallback;
import com.bytedance.frameworks.core.thread.ThreadPool;

import java.util.LinkedList;

public class ExceptionBuffer {
    private static final int MAX_BUFFER_SIZE = 40;
    private final LinkedList<ExceptionEntry> events = new LinkedList<>();
    private volatile boolean configReady = false;

    void add(String type, String value) {
        if (configReady) {
            return;
        }
        synchronized (events) {
            // Rechecked under the lock because the flag may have been set while this thread waited
            // for it.
            if (configReady) {
                return;
            }
            // At 40 entries the oldest is removed first, so after 41 adds the list holds entries 2
            // to 41.
            if (events.size() >= MAX_BUFFER_SIZE) {
                events.poll();
            }
            events.add(new ExceptionEntry(type, value));
        }
    }

    void flush() {
        if (configReady) {
            return;
        }
        if (ApmDelegate.getInstance().isConfigReady()) {
            configReady = true;
        }
        // Scheduled even when config is not yet ready; the task then rechecks and leaves the
        // buffer intact.
        ThreadPool.getInstance().execute(new TaskCallback() {
            @Override
            public void run() {
                try {
                    if (ApmDelegate.getInstance().isConfigReady()) {
                        LinkedList<ExceptionEntry> new_events = new LinkedList<>();
                        // Copying and clearing under the lock lets reporting run without holding
                        // it, so add is never blocked by reports.
                        synchronized (events) {
                            new_events.addAll(events);
                            events.clear();
                        }
                        while (!new_events.isEmpty()) {
                            ExceptionEntry entry = new_events.poll();
                            if (entry != null) {
                                ExceptionReporter.getInstance().report(entry.type, entry.value
                                        , null, false);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

}
