/*
 * Keeps a static, process-wide registry of tasks keyed by name and routes start, cancel and status
 * queries to them. An unregistered name is ignored by start and cancel, and getTaskStatus reports
 * STATUS_UNKNOWN for it. The class also passes a log sink to DefaultLogger and builds an executor
 * sized by a settable thread count.
 */
package com.bytedance.frameworks.tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {

    private static final int DEFAULT_POOL_SIZE = 8;

    /**
     * Keyed by task name, so registering a second task under the same name replaces the first.
     */
    private static Map<String, ManagedTask> tasks = new HashMap<>();

    // Thread pool size
    private static int threadCount = DEFAULT_POOL_SIZE;

    public static void setLogger(LogSink logger) {
        DefaultLogger.setDelegate(logger);
    }

    public static void register(ManagedTask task) {
        tasks.put(task.getName(), task);
    }

    public static void registerAll(Map<String, ManagedTask> tasks) {
        // Entries are keyed by the given map's keys rather than by getName(), and they overwrite
        // any existing entries with the same key.
        TaskScheduler.tasks.putAll(tasks);
    }

    public static void setThreadCount(int count) {
        threadCount = count;
    }

    public static ManagedTask getTask(String taskName) {
        ManagedTask task = tasks.get(taskName);
        // For an unregistered name this returns a new ManagedTask that is never stored, so later
        // lookups by that name still miss.
        return (task == null ? new ManagedTask(taskName) : task);
    }

    public static void start(String taskName) {
        ManagedTask task = tasks.get(taskName);
        if (task != null) {
            task.start();
        }
    }

    public static void startTask(ManagedTask task) {
        task.start();
    }

    public static void cancel(String taskName) {
        ManagedTask task = tasks.get(taskName);
        if (task != null) {
            task.cancel();
        }
    }

    public static int getTaskStatus(String taskName) {
        ManagedTask task = tasks.get(taskName);
        return (task != null ? task.getStatus() : TaskStatus.STATUS_UNKNOWN);
    }

    /**
     * @return Returns a cached thread pool if the thread count is not positive, otherwise a fixed pool of that size
     */
    public static ExecutorService createExecutor() {
        // A count of zero or less, for example from setThreadCount(0), selects the cached pool.
        if (threadCount <= 0) {
            return Executors.newCachedThreadPool();
        }
        return Executors.newFixedThreadPool(threadCount);
    }
}
