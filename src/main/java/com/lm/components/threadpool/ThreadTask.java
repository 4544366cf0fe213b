/*
 * Wraps a Runnable so that it runs under the thread name "ThreadTask-" plus a caller-given name,
 * then puts the thread's previous name back. The cancel flag is volatile, so a setCancel from
 * another thread is seen by run. It is checked only once, when run starts, so cancelling does not
 * stop a task already running.
 */
package com.lm.components.threadpool;

public class ThreadTask implements Runnable {
    private static final String TAG = "ThreadTask";
    private static final String THREAD_TASK_PREFIX = "ThreadTask-";
    private static final long SLOW_TASK_MS = 1000;
    private Runnable task;
    private String taskName;
    private long startTime;
    private volatile boolean isCancel;

    /**
     * Example: a taskName of "upload" gives the thread name "ThreadTask-upload".
     */
    ThreadTask(Runnable task, String taskName) {
        this.task = task;
        this.taskName = THREAD_TASK_PREFIX + taskName;
        this.startTime = System.currentTimeMillis();
        this.isCancel = false;
    }

    public Runnable getTask() {
        return this.task;
    }

    public String getTaskName() {
        return taskName;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    public void run() {
        // A task cancelled before it starts returns at once, without renaming the thread.
        if (!this.isCancel) {
            System.currentTimeMillis();

            Thread thread = Thread.currentThread();
            String oldName = thread.getName();
            thread.setName(this.taskName);

            // The rename back is in a finally block, so the thread gets its old name back even if
            // the task throws.
            try {
                this.task.run();
            } finally {
                thread.setName(oldName);
            }
        }
    }
}
