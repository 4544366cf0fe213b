/*
 * Runs submitted tasks in two stages. Background worker threads take each task from a shared
 * blocking queue and check canExecute, then post the task to a handler whose looper thread calls
 * execute. addTask enqueues a task and starts a worker when none is alive, or when the queue is
 * non-empty and fewer than maxWorkers exist. Each worker lives until it sees 60 empty two-second
 * polls in a row. The workers vector, guarded by its own monitor, counts live workers, and the
 * paused flag, guarded by lock, holds workers back before their next poll.
 */
package com.garreza.plus.gallery.cache;

import android.os.Looper;
import android.os.Message;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueueWorkerThread {
    static final int maxIdleRounds = 60;
    static final long offerTimeoutMs = 1;
    static final int pollTimeoutMs = 2000;
    static final String TAG = "QueueWorkerThread";
    LinkedBlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();
    boolean paused = false;
    int maxWorkers = 1;
    int priority = 1;
    String name = "";
    Object lock = new byte[0];
    LooperHandler handler;
    Vector<Worker> workers = new Vector<>();

    public interface Task {
        boolean canExecute();

        boolean execute();
    }

    public QueueWorkerThread(int priority, String name) {
        this(priority, name, 1);
    }

    /**
     * Without a looper argument, the handler binds to Looper.myLooper() of the constructing
     * thread, so execute runs on that thread.
     */
    public QueueWorkerThread(int priority, String name, int maxWorkers) {
        this(priority, name, maxWorkers, Looper.myLooper());
    }

    public QueueWorkerThread(int priority, String name, int maxWorkers, Looper looper) {
        this.maxWorkers = maxWorkers;
        this.name = name;
        this.priority = priority;
        this.handler = new LooperHandler(looper) {
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    ((Task) msg.obj).execute();
                }
            }
        };
    }

    public int pendingCount() {
        return this.taskQueue.size();
    }

    public void clear() {
        this.taskQueue.clear();
    }

    // Returns 0 on success, -1 for a null task, -2 if the queue refused it, -3 on error
    public int addTask(Task t) {
        if (t == null) {
            Logger2.e(TAG, "add empty thread object");
            return -1;
        }
        try {
            // The queue is built without a capacity, so its bound is Integer.MAX_VALUE; -3 covers
            // an interrupt during the one-millisecond offer wait.
            if (!this.taskQueue.offer(t, 1, TimeUnit.MILLISECONDS)) {
                Logger2.e(TAG, "add To Queue failed");
                return -2;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "add To Queue failed :" + e.getMessage());
            e.printStackTrace();
            return -3;
        }
        synchronized (this.workers) {
            // Example: with maxWorkers 2, one live worker and one queued task, 2 > 1 starts a
            // second worker; with two live workers none is started. The Worker constructor adds
            // itself to workers inside this lock, so the next caller sees the new count.
            if (this.workers.size() == 0 || (this.taskQueue.size() > 0 && this.maxWorkers > this.workers.size())) {
                new Worker().start();
            }
        }
        return 0;
    }

    @Deprecated
    public boolean isIdle() {
        return this.workers == null || this.workers.size() == 0;
    }

    /**
     * pause(true) makes workers wait on lock before polling; pause(false) clears the flag and
     * wakes them with notifyAll.
     */
    public void pause(boolean locked) {
        synchronized (this.lock) {
            this.paused = locked;
            if (!locked) {
                synchronized (this.lock) {
                    this.lock.notifyAll();
                }
            }
        }
    }

    final class Worker extends Thread {
        int idleRounds = 60;

        Worker() {
            super(QueueWorkerThread.this.name);
            setPriority(QueueWorkerThread.this.priority);
            QueueWorkerThread.this.workers.add(this);
        }

        public void run() {
            Task task;
            // Exits after 60 consecutive empty polls
            while (this.idleRounds > 0) {
                synchronized (QueueWorkerThread.this.lock) {
                    try {
                        if (QueueWorkerThread.this.paused) {
                            // A worker waits only once per round; after waking it goes on to poll.
                            QueueWorkerThread.this.lock.wait();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    task = QueueWorkerThread.this.taskQueue.poll(2000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                    task = null;
                }
                if (task == null) {
                    this.idleRounds--;
                } else {
                    // Any polled task restarts the 60-round countdown, even one that canExecute
                    // then rejects.
                    this.idleRounds = 60;
                    // A task that cannot execute now is not requeued; it is dropped.
                    if (task.canExecute()) {
                        QueueWorkerThread.this.handler.sendMessage(QueueWorkerThread.this.handler.obtainMessage(0, task));
                    }
                }
            }
            synchronized (QueueWorkerThread.this.workers) {
                QueueWorkerThread.this.workers.remove(this);
                // A task added while this worker was leaving may have found it still counted and
                // started no worker, so the last exiting worker starts a replacement.
                if (QueueWorkerThread.this.taskQueue.size() > 0 && QueueWorkerThread.this.workers.size() == 0) {
                    new Worker().start();
                }
            }
        }
    }
}
