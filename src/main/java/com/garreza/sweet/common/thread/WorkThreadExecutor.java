package com.garreza.sweet.common.thread;

import android.os.HandlerThread;

/**
 * 工作线程: the app's shared background looper thread, started once at application create.
 */
public final class WorkThreadExecutor {

    private static HandlerThread thread;

    private WorkThreadExecutor() {
    }

    /** Starts the work thread; later calls keep the running one. */
    public static synchronized void init() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("work_thread_executor");
        thread.start();
    }
}
