/*
 * postRunnable enqueues with uptime 0, so the runnable goes ahead of messages already waiting; it
 * returns whether enqueueing succeeded.
 */
package com.garreza.plus.gallery.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Helper Handler to post a runnable
 */
public class PostHandler extends Handler{
    public PostHandler() {
        super();
    }

    public PostHandler(Looper looper) {
        super(looper);
    }

    public boolean postRunnable(Runnable runnable) {
        Message message = Message.obtain(this, runnable);
        return sendMessageAtTime(message, 0);
    }
}
