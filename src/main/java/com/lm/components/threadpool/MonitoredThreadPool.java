/*
 * ThreadPoolExecutor that forwards each task's before-run and after-run hooks to an optional
 * ExecuteListener fixed at construction. The four constructors mirror the superclass ones with the
 * listener added. The hooks run on the worker thread that executes the task, immediately around
 * its run. The thread factory passed to a constructor is the one the pool keeps, because
 * setThreadFactory is overridden to only log a warning.
 */
package com.lm.components.threadpool;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitoredThreadPool extends ThreadPoolExecutor {
    private static final String TAG = "ThreadPool";

    /**
     * The listener may be null, in which case both hooks skip it. It is never reassigned after
     * construction.
     */
    private ExecuteListener listener;

    public MonitoredThreadPool(int corePoolSize,
                               int maximumPoolSize,
                               long keepAliveTime,
                               TimeUnit unit,
                               BlockingQueue<Runnable> workQueue,
                               ExecuteListener listener) {
        // This variant uses the executor's default thread factory and default rejection policy.
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue);
        this.listener = listener;
    }

    public MonitoredThreadPool(int corePoolSize,
                               int maximumPoolSize,
                               long keepAliveTime,
                               TimeUnit unit,
                               BlockingQueue<Runnable> workQueue,
                               ThreadFactory threadFactory,
                               ExecuteListener listener) {
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue, threadFactory);
        this.listener = listener;
    }

    public MonitoredThreadPool(int corePoolSize,
                               int maximumPoolSize,
                               long keepAliveTime,
                               TimeUnit unit,
                               BlockingQueue<Runnable> workQueue,
                               RejectedExecutionHandler handler,
                               ExecuteListener listener) {
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue, handler);
        this.listener = listener;
    }

    public MonitoredThreadPool(int corePoolSize,
                               int maximumPoolSize,
                               long keepAliveTime,
                               TimeUnit unit,
                               BlockingQueue<Runnable> workQueue,
                               ThreadFactory threadFactory,
                               RejectedExecutionHandler handler,
                               ExecuteListener listener) {
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue, threadFactory, handler);
        this.listener = listener;
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // The superclass hook runs first, then the listener. If the listener throws here, the
        // worker does not run the task.
        super.beforeExecute(t, r);

        if (listener != null) {
            listener.beforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // t is the exception that ended run(), or null. For tasks wrapped by submit(), the Future
        // captures the exception, so t is null here.
        super.afterExecute(r, t);

        if (listener != null) {
            listener.afterExecute(r, t);
        }
    }

    @Override
    public boolean remove(Runnable command) {
        return super.remove(command);
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        // The superclass setter is not called, so the factory stays whatever the constructor set.
        Log.w(TAG, "Don't support self-define threadFactory");
    }

    /**
     * A null factory is ignored. For a MonitoredThreadPool, the call ends in the overridden setter
     * above and only logs.
     */
    private static void applyThreadFactory(ThreadPoolExecutor threadPoolExecutor, ThreadFactory threadFactory) {
        if (threadFactory == null) {
            return;
        }

        threadPoolExecutor.setThreadFactory(threadFactory);
    }

    /**
     * Callbacks invoked on the worker thread, in the same order as the executor's own hooks.
     */
    public interface ExecuteListener {
        void beforeExecute(Thread t, Runnable r);

        void afterExecute(Runnable r, Throwable t);
    }
}
