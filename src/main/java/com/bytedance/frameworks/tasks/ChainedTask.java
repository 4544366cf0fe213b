package com.bytedance.frameworks.tasks;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable step that can wait for a prerequisite, and can count down a latch or wake a dependent
 * when done.
 */
public abstract class ChainedTask implements Runnable {

    private final static String TAG = "Task";

    private String taskName;

    // Whether this task is blocking other tasks
    private boolean blocked = true;
    // The amount time to delay the task starting
    private long delayMillis = 0;

    private int mStatus = TaskStatus.STATUS_PENDING;

    private CountDownLatch doneLatch;

    private ChainedTask prerequisite;
    private ChainedTask dependent;

    // Set by the prerequisite, under this task's monitor, once it has completed
    private boolean prerequisiteDone = false;

    /**
     * Performs the actual work of the task
     */
    protected abstract void start();

    public ChainedTask(String name, long delayInMillis) {
        taskName = name;
        delayMillis = delayInMillis;
    }

    public ChainedTask(String name, boolean blocked) {
        taskName = name;
        this.blocked = blocked;
    }

    public ChainedTask(String name, boolean blocked, long delayInMillis) {
        taskName = name;
        this.blocked = blocked;
        this.delayMillis = delayInMillis;
    }

    public ChainedTask(String name) {
        taskName = name;
    }

    /**
     * Accepts every id; subclasses may override to filter.
     */
    public boolean accepts(String gid) {
        return true;
    }

    @Override
    public void run() {
        if (delayMillis > 0) {
            // Delay the task start if configured
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                DefaultLogger.warn(TAG, getName() + ": " + e.getMessage());
            }
        }

        // See if we have to wait
        if (prerequisite != null) {
            // Wait for the prerequisite to call notify()
            synchronized (this) {
                try {
                    while (!prerequisiteDone) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    DefaultLogger.warn(TAG, getName() + ": " + e.getMessage());
                }
            }
        }

        mStatus = TaskStatus.STATUS_RUNNING;

        // Run the task
        long start = System.currentTimeMillis();
        try {
            start();
        } finally {
            // Elapsed time in ms, for example start 1000 and end 1250 logs "runs 250".
            long end = System.currentTimeMillis();

            DefaultLogger.info(TAG, getName() + " runs " + (end - start));

            // The latch is counted down before the dependent is woken and before the status changes.
            if (doneLatch != null) {
                doneLatch.countDown();
            }
            if (dependent != null) {
                // Wake up the dependent task
                synchronized (dependent) {
                    dependent.prerequisiteDone = true;
                    dependent.notify();
                }
            }
            // The status has been finished
            mStatus = TaskStatus.STATUS_FINISHED;
        }
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setLatch(CountDownLatch latch) {
        doneLatch = latch;
    }

    /**
     * Sets the prerequisite task to run it first
     */
    public void setPrerequisite(ChainedTask prerequisite) {
        this.prerequisite = prerequisite;
        this.prerequisite.setDependent(this);
    }

    void setDependent(ChainedTask dependent) {
        this.dependent = dependent;
    }

    public long getDelay() {
        return delayMillis;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getName() {
        return taskName;
    }
}
