/*
 * A singleton that owns one DelayedHandler worker thread and forwards posts, delayed posts,
 * removals and messages to it, ignoring null tasks. It also runs a repeating timer that calls
 * onTick on every registered listener, with the current wall-clock time, every intervalMillis
 * while running is true. pause stops the timer and restore restarts it if any listener is
 * registered.
 */
package com.bytedance.apm.async;

import android.os.Message;

import com.bytedance.apm.ApmDelegate2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ThreadManager {
    public final static String THREAD_NAME = "AsyncEventManager-Thread";

    /**
     * Tick period: 30 × 1000 = 30000 ms.
     */
    private static long intervalMillis = 30 * 1000;
    /**
     * Copy-on-write, so listeners can be added or removed while a tick iterates; the same listener
     * is stored only once.
     */
    CopyOnWriteArraySet<TimeTaskListener> timeTasks;
    private DelayedHandler thread;
    private volatile boolean running = true;

    private final Runnable timeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            Iterator<TimeTaskListener> iterator = timeTasks.iterator();
            while (iterator.hasNext()) {
                TimeTaskListener listener = iterator.next();
                listener.onTick(System.currentTimeMillis());
            }
            // Reschedules itself only while running; pause also removes any pending tick.
            if (running) {
                thread.postDelayed(this, intervalMillis);
            }
        }
    };

    public static ThreadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThreadManager() {
        timeTasks = new CopyOnWriteArraySet<>();
        thread = new DelayedHandler(THREAD_NAME);
        // Started at once; posts made before its looper is ready are queued by DelayedHandler.
        thread.start();
    }

    public void dispatch(Message msg) {
        thread.sendMessage(msg);
    }

    public void post(Runnable task) {
        if (task == null) {
            return;
        }
        thread.post(task);
    }

    public void postDelay(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        thread.postDelayed(task,delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        if (task == null) {
            return;
        }
        thread.removeCallbacks(task);
    }

    public void addTimeTask(TimeTaskListener listener) {
        try {
            if (listener != null) {
                timeTasks.add(listener);
                if (running) {
                    // Removing first keeps a single pending tick; each add restarts the 30 s
                    // countdown.
                    thread.removeCallbacks(timeTaskRunnable);
                    thread.postDelayed(timeTaskRunnable, intervalMillis);
                }
            }
        } catch (Throwable throwable) {
            ApmDelegate2.getInstance().ensureNotReachHere(throwable, "AsyncEventManager: addTimeTask");
        }
    }

    public void removeTimeTask(TimeTaskListener listener) {
        try {
            if (listener != null) {
                // Removing the last listener leaves the timer running with an empty set.
                timeTasks.remove(listener);
            }
        } catch (Throwable throwable) {
            ApmDelegate2.getInstance().ensureNotReachHere(throwable, "AsyncEventManager: removeTimeTask");
        }
    }

    /**
     * pause timer
     */
    public void pause() {
        running = false;
        if (thread != null) {
            thread.removeCallbacks(timeTaskRunnable);
        }
    }

    /**
     * restore timer
     */
    public void restore() {
        running = true;
        // With no listeners the timer is not restarted; addTimeTask will start it later.
        if (thread != null && !timeTasks.isEmpty()) {
            thread.removeCallbacks(timeTaskRunnable);
            thread.postDelayed(timeTaskRunnable, intervalMillis);
        }
    }

    private final static class SingletonHolder {
        static final ThreadManager INSTANCE = new ThreadManager();
    }

    public interface TimeTaskListener {
        void onTick(long curTime);
    }
}
