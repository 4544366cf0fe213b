/*
 * Base for Runnable tasks that post themselves to a given Handler. execute posts the first run
 * after the initial delay. Subclasses call scheduleWithDelay to post further runs, in the shown
 * tasks with getInterval.
 */
package com.bytedance.crash.task;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {
    private final long initialDelay;
    private final long interval;
    private Handler mHandler;

    ScheduledTask(Handler handler, long initialDelay, long interval) {
        this.mHandler = handler;
        this.initialDelay = initialDelay;
        this.interval = interval;
    }


    /**
     * A zero or negative initial delay posts the task for the Handler's next turn rather than
     * running it on the calling thread.
     */
    void execute () {
        if (getInitialDelay() > 0) {
            mHandler.postDelayed(this, getInitialDelay());
        } else {
            mHandler.post(this);
        }
    }

    // delay 不大于 0 时立即投递
    void scheduleWithDelay(long delay) {
        if (delay > 0) {
            mHandler.postDelayed(this, delay);
        } else {
            mHandler.post(this);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    long getInitialDelay() {
        return initialDelay;
    }

    long getInterval() {
        return interval;
    }
}
