/*
 * Lazily creates and hands out shared executors keyed by ExecutorType: an unbounded IO pool, a
 * CPU-sized normal pool, a small daemon background pool and a one-thread scheduled executor. Each
 * getter is synchronized and rebuilds its pool once it finds it terminated. execute2 wraps work in
 * a ThreadTask and either submits it at once or first waits on a private HandlerThread for the
 * delay. remove2 marks matching queued wrappers as cancelled. Pool sizes come from getCpuCount at
 * class load, and RxJava schedulers are cached over the pools.
 */
package com.lm.components.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.Scheduler;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Convenience locator of {@link ThreadPoolExecutor}s.
 */
public class ThreadPoolManager implements MonitoredThreadPool.ExecuteListener {
    private static final String TAG = "ThreadPoolManager";

    private static final String POOL_PREFIX = "Fu-pool-";
    private static final String NORMAL_POOL_NAME = "Fu-pool-normal";
    private static final String BACK_POOL_NAME = "Fu-pool-back";
    private static final String IO_POOL_NAME = "Fu-pool-io";
    private static final String SCHEDULER_POOL_NAME = "Fu-pool-scheduler";

    private MonitoredThreadPool ioPool;
    private MonitoredThreadPool normalPool;
    private MonitoredThreadPool backPool;

    private ScheduledThreadPoolExecutor schedulerExecutor;
    private Handler internalHandler;

    private static final String CPU_NAME_REGEX = "cpu[0-9]+";
    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";
    private static final int MIN_POOL_SIZE = 4;
    /**
     * Fixed at class load; getCpuCount returns at least 4, so on an 8-core device the core size is
     * 8, the maximum 16 and the extended size 32.
     */
    private static final int CORE_POOL_SIZE = getCpuCount();
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    private static final int EXTENDED_POOL_SIZE = MAXIMUM_POOL_SIZE * 2;

    private static volatile int cpuCount;

    private static final int IO_KEEP_ALIVE_SECONDS = 60;

    private static final int BACK_KEEP_ALIVE_SECONDS = 30;
    private static final int BACK_MAX_POOL_SIZE = 4;

    private static final int NORMAL_KEEP_ALIVE_SECONDS = 60;
    private static final int MAX_POOL_LIMIT = 1;

    private static final String INTERNAL_SCHEDULER_NAME = "Faceu-internal-scheduler";

    private static final int NORMAL_QUEUE_CAPACITY = 128;
    private static final int BACK_QUEUE_CAPACITY = 128;

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThreadPoolManager() {
    }

    private synchronized MonitoredThreadPool getIoPool() {
        if (ioPool == null || ioPool.isTerminated()) {

            // Core size 0, an unbounded maximum and a SynchronousQueue: a task that finds no idle
            // thread always gets a new one, and idle threads exit after 60 s. AbortPolicy throws
            // RejectedExecutionException on rejection.
            ioPool = new MonitoredThreadPool(0, Integer.MAX_VALUE,
                    IO_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    createThreadFactory(IO_POOL_NAME, false, 0),
                    new ThreadPoolExecutor.AbortPolicy(), this);
        }

        return ioPool;
    }

    private synchronized MonitoredThreadPool getNormalPool() {
        if (normalPool == null || normalPool.isTerminated()) {
            // With 8 cores, the first 8 tasks each start a thread, further ones queue up to 128,
            // and only then extra threads are added up to 16. allowCoreThreadTimeOut lets even
            // core threads exit after 60 s idle.
            normalPool = new MonitoredThreadPool(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    NORMAL_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(NORMAL_QUEUE_CAPACITY),
                    createThreadFactory(NORMAL_POOL_NAME, false, 2),
                    this);
            normalPool.allowCoreThreadTimeOut(true);
        }
        return normalPool;
    }

    private synchronized MonitoredThreadPool getBackPool() {
        if (backPool == null || backPool.isTerminated()) {
            // With core size 0 and a bounded queue, a ThreadPoolExecutor queues tasks and starts a
            // thread only when none is running. So usually one thread works until 128 tasks wait,
            // and only then does it grow to 4 threads.
            backPool = new MonitoredThreadPool(0, BACK_MAX_POOL_SIZE,
                    BACK_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(BACK_QUEUE_CAPACITY),
                    createThreadFactory(BACK_POOL_NAME, true, 10), this);
        }
        return backPool;
    }

    private synchronized ScheduledThreadPoolExecutor getSchedulerExecutor() {
        if (schedulerExecutor == null || schedulerExecutor.isTerminated()) {
            // One core thread over ScheduledThreadPoolExecutor's unbounded delay queue, so
            // scheduled tasks run one at a time.
            schedulerExecutor = new ScheduledThreadPoolExecutor(MAX_POOL_LIMIT,
                    createThreadFactory(SCHEDULER_POOL_NAME, false, -2));
        }
        return schedulerExecutor;
    }

    /**
     * A single max-priority thread whose only job here is to time delayed submissions for
     * execute2.
     */
    private synchronized Handler getInternalHandler() {
        if (internalHandler == null) {
            HandlerThread handlerThread = new HandlerThread(INTERNAL_SCHEDULER_NAME);
            handlerThread.start();
            handlerThread.setPriority(Thread.MAX_PRIORITY);
            internalHandler = new Handler(handlerThread.getLooper());
        } else {
            Thread thread = internalHandler.getLooper().getThread();
            if (!thread.isAlive()) {
                thread.start();
                thread.setPriority(Thread.MAX_PRIORITY);
            }
        }

        return internalHandler;
    }

    private ThreadFactory createThreadFactory(String name, boolean isDaemon, int priority) {
        return new NamedThreadFactory(name, isDaemon, priority);
    }

    /**
     * Several types share one pool, for example IO, NETWORK, DATABASE and IMMEDIATE all run on the
     * unbounded IO pool; any type not listed falls back to the normal pool.
     */
    public ThreadPoolExecutor getExecutor(@NonNull ExecutorType type) {
        ThreadPoolExecutor executor = null;
        switch (type) {
            case IO:
            case NETWORK:
            case DATABASE:
            case IMMEDIATE:
                executor = getIoPool();
                break;
            case HIGH:
            case NORMAL:
                executor = getNormalPool();
                break;
            case LOW:
            case BACKGROUND:
            case COMPUTE:
                executor = getBackPool();
                break;
            case SCHEDULER:
                executor = getSchedulerExecutor();
                break;
            default:
                executor = getNormalPool();
                break;
        }

        return executor;
    }

    public void execute2(@NonNull final Runnable runnable, @NonNull final String name,
                         @NonNull final ExecutorType type, long delay) {
        // The delay is in milliseconds. The pool is looked up when the delay ends, not at call
        // time. In both branches a rejected task is only logged and never runs.
        if (delay > 0) {
            getInternalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getExecutor(type).execute(new ThreadTask(runnable, name));
                    } catch (RejectedExecutionException e) {
                        Log.e("ThreadPoolManager", "submitTask exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, delay);
        } else {
            try {
                getExecutor(type).execute(new ThreadTask(runnable, name));
            } catch (RejectedExecutionException e) {
                Log.e("ThreadPoolManager", "submitTask exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public Future<?> submit2(@NonNull final Runnable runnable, @NonNull final String name,
                             @NonNull final ExecutorType type) {
        // No rejection handling here, so RejectedExecutionException reaches the caller; the
        // returned Future belongs to the executor, not to the ThreadTask.
        return getExecutor(type).submit(new ThreadTask(runnable, name));
    }

    /**
     * Matches wrappers by identity of the original runnable and marks them cancelled, so they stay
     * queued but do nothing when dequeued. Tasks already running, the scheduler executor and
     * delayed posts still waiting on the handler are not affected.
     */
    public synchronized void remove2(@NonNull Runnable runnable) {
        if (ioPool != null) {
            removeFromQueue(ioPool.getQueue(), runnable);
            ioPool.remove(runnable);
        }
        if (normalPool != null) {
            removeFromQueue(normalPool.getQueue(), runnable);
            normalPool.remove(runnable);
        }
        if (backPool != null) {
            removeFromQueue(backPool.getQueue(), runnable);
            backPool.remove(runnable);
        }
    }

    private void removeFromQueue(BlockingQueue<Runnable> queue, Runnable runnable) {
        if (queue != null && queue.size() > 0) {
            Iterator<Runnable> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Runnable task = iterator.next();
                if (task instanceof ThreadTask) {
                    ThreadTask threadTask = (ThreadTask) task;
                    if (threadTask.getTask() == runnable) {
                        threadTask.setCancel(true);
                    }
                }
            }
        }
    }

    // Larger of the available processors and the cpu entries in sysfs, but at least MIN_POOL_SIZE.
    private static int getCpuCount() {
        // The result is cached in the static field after the first call, which happens during
        // class initialisation.
        if (cpuCount == 0) {
            // Listing sysfs is a disk read, so StrictMode is relaxed for it and the old policy is
            // restored in finally, even if listing throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();

            FilenameFilter filenameFilter;
            File[] cpus = null;
            try {
                File file = new File(CPU_DIR_PATH);
                // matches() requires the whole name, so cpu0 or cpu12 count but cpufreq and
                // cpuidle do not.
                final Pattern pattern = Pattern.compile(CPU_NAME_REGEX);
                filenameFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return pattern.matcher(name).matches();
                    }
                };
                cpus = file.listFiles(filenameFilter);
            } catch (Throwable e) {
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }

            // This local shadows the static field, which is why it is written back explicitly.
            // Example: eight entries cpu0..cpu7 and 6 available processors give 8; a 2-core device
            // with no readable sysfs gives max(2, 0) = 2, then max(4, 2) = 4.
            int cpuCount = 0;
            if (cpus != null) {
                cpuCount = cpus.length;
            }

            cpuCount = Math.max(Math.max(1, Runtime.getRuntime().availableProcessors()), cpuCount);
            cpuCount = Math.max(MIN_POOL_SIZE, cpuCount);
            ThreadPoolManager.cpuCount = cpuCount;
        }
        return cpuCount;
    }

    /**
     * Each scheduler wraps whichever pool instance exists on its first use, is created without
     * locking, and is kept for the life of the process.
     */
    private static Scheduler immediateScheduler;
    private static Scheduler normalScheduler;
    private static Scheduler backgroundScheduler;

    Scheduler getImmediateScheduler() {
        if (immediateScheduler == null) {
            immediateScheduler = io.reactivex.schedulers.Schedulers.from(getExecutor(ExecutorType.IMMEDIATE));
        }

        return immediateScheduler;
    }

    Scheduler getNormalScheduler() {
        if (normalScheduler == null) {
            normalScheduler = io.reactivex.schedulers.Schedulers.from(getExecutor(ExecutorType.NORMAL));
        }

        return normalScheduler;
    }

    Scheduler getBackgroundScheduler() {
        if (backgroundScheduler == null) {
            backgroundScheduler = io.reactivex.schedulers.Schedulers.from(getExecutor(ExecutorType.BACKGROUND));
        }

        return backgroundScheduler;
    }

    /**
     * Empty hooks: the pools report to this listener, but nothing is recorded.
     */
    @Override
    public void beforeExecute(Thread t, Runnable r) {

    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {

    }
}
