package com.garreza.plus.gallery.cache;

import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * The gallery's worker thread: one looper that runs the media queries, the thumbnail decodes
 * and other gallery work in the order they were posted. Query tasks carry their own token, so
 * pending queries can be dropped (cancelTasks) without touching other work.
 */
public class LooperThread {
    static final String TAG = "LooperThread";

    final Object taskToken = new Object();
    final Object queryToken = new Object();

    HandlerThread handlerThread;
    PostHandler handler;

    public LooperThread() {
        handlerThread = new HandlerThread("gallery-worker");
        handlerThread.start();
        handler = new PostHandler(handlerThread.getLooper());
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postTask(Runnable runnable) {
        return handler.postAtTime(runnable, taskToken, SystemClock.uptimeMillis());
    }

    public boolean postQueryTask(Runnable runnable) {
        return handler.postAtTime(runnable, queryToken, SystemClock.uptimeMillis());
    }

    /** Drops the queries not yet started. */
    public void cancelTasks() {
        handler.removeCallbacksAndMessages(queryToken);
    }

    /** Drops every task and query not yet started. */
    public void clearTasks() {
        handler.removeCallbacksAndMessages(taskToken);
        handler.removeCallbacksAndMessages(queryToken);
    }

    public void quit() {
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }
}
