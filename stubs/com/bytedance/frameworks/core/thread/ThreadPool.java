// Stand-in for the frameworks thread SDK's ThreadPool (outside SDK, not served): runs tasks on a
// scheduled executor (API tasks on their own pool) at the task's thread priority.
package com.bytedance.frameworks.core.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ScheduledExecutorService defaultPool = new ScheduledThreadPoolExecutor(4, factory("tp-default"));
    private final ScheduledExecutorService apiPool = new ScheduledThreadPoolExecutor(4, factory("tp-api"));
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(TaskCallback task) {
        submit(task, ThreadOptions.ExecuteType.DEFAULT);
    }

    public void executeDelayed(TaskCallback task, long delayMillis) {
        if (task != null) {
            tasks.put(task.getTaskId(), defaultPool.schedule(wrap(task), Math.max(0, delayMillis), TimeUnit.MILLISECONDS));
        }
    }

    public void submit(TaskCallback task, ThreadOptions.ExecuteType type) {
        if (task == null) {
            return;
        }
        ScheduledExecutorService pool = type == ThreadOptions.ExecuteType.API ? apiPool : defaultPool;
        tasks.put(task.getTaskId(), pool.submit(wrap(task)));
    }

    public boolean cancelTask(String taskId) {
        Future<?> future = taskId == null ? null : tasks.remove(taskId);
        return future != null && future.cancel(false);
    }

    private Runnable wrap(final TaskCallback task) {
        return new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                int old = current.getPriority();
                current.setPriority(task.getPriority().getThreadPriority());
                try {
                    task.run();
                } finally {
                    current.setPriority(old);
                    tasks.remove(task.getTaskId());
                }
            }
        };
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
