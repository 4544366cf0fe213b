// Stand-in for the task framework's ManagedTask (outside SDK, not served): a named group of
// ChainedTasks run on TaskScheduler's executor; done when every step has run.
package com.bytedance.frameworks.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * start submits every added step once to a fresh executor sharing one latch, and await waits on
 * that latch before marking the task finished; steps added after start are never run.
 */
public class ManagedTask {
    private final String name;
    private final List<ChainedTask> steps = new ArrayList<>();
    private volatile int status = TaskStatus.STATUS_PENDING;
    private ExecutorService executor;
    private CountDownLatch latch;

    public ManagedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized ManagedTask add(ChainedTask step) {
        if (step != null) {
            steps.add(step);
        }
        return this;
    }

    public int getStatus() {
        return status;
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        status = TaskStatus.STATUS_RUNNING;
        latch = new CountDownLatch(steps.size());
        executor = TaskScheduler.createExecutor();
        for (ChainedTask step : steps) {
            step.setLatch(latch);
            executor.execute(step);
        }
        executor.shutdown();
        if (steps.isEmpty()) {
            status = TaskStatus.STATUS_FINISHED;
        }
    }

    /** Waits for every step; true when all ran within timeoutMillis. */
    public boolean await(long timeoutMillis) throws InterruptedException {
        CountDownLatch l;
        synchronized (this) {
            l = latch;
        }
        boolean done = l == null || l.await(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        if (done) {
            status = TaskStatus.STATUS_FINISHED;
        }
        return done;
    }

    public synchronized void cancel() {
        if (executor != null) {
            executor.shutdownNow();
        }
        status = TaskStatus.STATUS_UNKNOWN;
    }
}
