/*
 * Thread factory for the pools that names its threads "<name>-<n>", with n counting from 1 per
 * factory instance, and sets the given daemon flag. Each task is wrapped so that the Android
 * process-level priority is applied from inside the new thread before the task runs.
 */
package com.lm.components.threadpool;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private String threadName;
    private AtomicInteger threadSeq = new AtomicInteger();
    private int priority;
    private boolean daemon;

    NamedThreadFactory(String name, boolean daemon, int priority) {
        this.threadName = name;
        this.daemon = daemon;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        // 优先级需在新线程内部设置
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority without a thread id acts on the calling thread, so it
                // must run here. A failure is printed and the task still runs.
                setThreadPriority(priority);
                r.run();
            }
        });

        // A factory named "io" produces "io-1", then "io-2", and so on.
        t.setName(threadName + "-" + threadSeq.incrementAndGet());
        t.setDaemon(daemon);

        return t;
    }

    private void setThreadPriority(int threadPriority) {
        try {
            Process.setThreadPriority(threadPriority);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
