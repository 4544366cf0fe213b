package com.garreza.plus.gallery.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The gallery's threads: a worker looper that runs the media queries and other background work
 * in the order they were posted (postTask, postQueryTask; its looper also drives the thumbnail
 * decodes), and the main thread, where post, postDelayed and removeCallbacks put the view work
 * that follows (updating pages, recycling bitmaps no longer drawn). Query tasks carry their own
 * token, so pending queries can be dropped (cancelTasks) without touching other work.
 */
public class LooperThread {
    static final String TAG = "LooperThread";

    final Object taskToken = new Object();
    final Object queryToken = new Object();

    HandlerThread handlerThread;
    PostHandler handler;
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    public LooperThread() {
        handlerThread = new HandlerThread("gallery-worker");
        handlerThread.start();
        handler = new PostHandler(handlerThread.getLooper());
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    /** Runs the runnable on the main thread. */
    public boolean post(Runnable runnable) {
        return uiHandler.post(runnable);
    }

    /** Runs the runnable on the main thread after the delay. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return uiHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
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
