/*
 * Wraps an Android HandlerThread so that callers can post runnables and messages before the
 * thread's looper exists. Until the worker thread prepares its looper, the handler field is null,
 * and each send is stored in one of two concurrent queues: one for timed messages and one for
 * front-of-queue messages. Once the looper is ready, the worker creates the real Handler under a
 * shared lock and posts a FlushRunnable that replays both queues. After that point, sends go
 * straight to the Handler. start() must be called, or the queued work never runs.
 */
package com.bytedance.apm.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.apm.util.QueueUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/****
 *  custom handler
 */
public class DelayedHandler {

    /**
     * Null until onLooperPrepared assigns it, and never reset afterwards. It is volatile so the
     * unlocked null checks in the send methods see the assignment.
     */
    private volatile Handler handler;
    private final Queue<DelayedMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    private final Queue<Message> pendingFrontMessages = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private final HandlerThread mThread;

    /**
     * Matches a pending entry whose message callback equals the runnable. A null runnable matches
     * entries that have no callback, so removeCallbacks(null) also drops plain messages from the
     * pending queue.
     */
    static final QueueUtils.Filter<DelayedMessage, Runnable> removeRunnableFilter = new QueueUtils.Filter<DelayedMessage, Runnable>() {

        @Override
        public boolean equals(DelayedMessage delayedMessage, Runnable runnable) {
            if (runnable == null) {
                return delayedMessage == null || delayedMessage.message == null || delayedMessage.message.getCallback() == null;
            }
            return delayedMessage != null && delayedMessage.message != null && runnable.equals(delayedMessage.message.getCallback());
        }
    };

    /**
     * Same matching rule as removeRunnableFilter, applied to the bare messages in the front queue.
     */
    static final QueueUtils.Filter<Message, Runnable> removeMessageFilter = new QueueUtils.Filter<Message, Runnable>() {

        @Override
        public boolean equals(Message message, Runnable runnable) {
            if (runnable == null) {
                return message == null || message.getCallback() == null;
            }
            return message != null && runnable.equals(message.getCallback());
        }
    };

    public DelayedHandler(String name) {
        mThread = new WorkerThread2(name);
    }

    public DelayedHandler(String name, int priority) {
        mThread = new WorkerThread2(name, priority);
    }

    /**
     * Until this runs, every send only adds to the pending queues and returns true.
     */
    public void start() {
        mThread.start();
    }

    class WorkerThread2 extends HandlerThread {

        WorkerThread2(String name) {
            super(name);
        }

        WorkerThread2(String name, int priority) {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // The assignment is made under the same lock as the null re-check in the send methods.
            // So once the handler is visible, nothing more is added to the pending queues, and the
            // flush sees them complete.
            synchronized (lock) {
                handler = new Handler();
            }
            FlushRunnable runnable = new FlushRunnable();
            // The flush runs on the worker thread through the new handler, so the replay happens
            // on the looper thread itself.
            handler.post(runnable);
        }
    }

    class FlushRunnable implements Runnable {
        @Override
        public void run() {
            // Front messages are replayed before timed ones.
            flushFrontMessages();
            flushPendingMessages();
        }

        void flushPendingMessages() {
            DelayedMessage message;
            while ((message = pendingMessages.poll()) != null) {
                if (handler != null) {
                    // The stored absolute uptime is reused, so a delay counts from the original
                    // call and not from the flush. An entry whose time has already passed runs at
                    // once.
                    handler.sendMessageAtTime(message.message, message.time);
                }
            }
        }

        void flushFrontMessages() {
            Message message;
            while ((message = pendingFrontMessages.poll()) != null) {
                if (handler != null) {
                    // Each insert goes ahead of the previous one. For example, if A then B were
                    // queued, B ends up running before A.
                    handler.sendMessageAtFrontOfQueue(message);
                }
            }
        }
    }

    static class DelayedMessage {
        Message message;
        long time;

        DelayedMessage(Message message, long time) {
            this.message = message;
            this.time = time;
        }
    }

    private Message obtainMessage(Runnable r) {
        // While the looper is not ready, handler is null here, so early messages carry no handler
        // until they are replayed.
        return Message.obtain(handler, r);
    }

    private Message obtainMessageWithObject(Runnable r, Object obj) {
        Message message = Message.obtain(handler, r);
        message.obj = obj;
        return message;
    }

    //public method
    public final boolean post(Runnable r) {
        return sendMessageDelayed(obtainMessage(r), 0);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return sendMessageAtTime(obtainMessage(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return sendMessageAtTime(obtainMessageWithObject(r, token), uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return sendMessageDelayed(obtainMessage(r), delayMillis);
    }

    public final boolean postDelayed(Runnable r, Object token, long delayMillis) {
        return sendMessageDelayed(obtainMessageWithObject(r, token), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return sendMessageAtFrontOfQueue(obtainMessage(r));
    }

    public final void removeCallbacks(Runnable r) {
        // This only skips the queue scans when both pending queues are empty.
        if (!pendingMessages.isEmpty() || !pendingFrontMessages.isEmpty()) {
            QueueUtils.removeMatching(pendingMessages, r, removeRunnableFilter);
            QueueUtils.removeMatching(pendingFrontMessages, r, removeMessageFilter);
        }
        // This removes copies already handed to the real handler, including replayed ones.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    public final boolean sendMessage(Message msg) {
        return sendMessageDelayed(msg, 0);
    }

    public final boolean sendEmptyMessage(int what) {
        return sendEmptyMessageDelayed(what, 0);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // A negative delay is clamped to zero. For example, a delay of -5 at uptime 1000 schedules
        // the message at 1000.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return sendMessageAtTime(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // This is a double-checked null test. A queued message reports true even though it has not
        // been delivered yet.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    pendingMessages.add(new DelayedMessage(msg, uptimeMillis));
                    return true;
                }
            }
        }
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        // This uses the same double-checked pattern as sendMessageAtTime, but the front queue
        // keeps no time.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    pendingFrontMessages.add(msg);
                    return true;
                }
            }
        }
        return handler.sendMessageAtFrontOfQueue(msg);
    }
}
