/*
 * Handler subclass that takes wall-clock timestamps around the superclass send and dispatch calls.
 * It keeps its own reference to the Handler.Callback so that HandlerMonitor.buildTaskKey can tell
 * callback-handled messages apart from handleMessage ones.
 */
package com.lm.components.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimedHandler extends Handler {
    private Handler.Callback mCallback;

    private TimedHandler() {
        super();
    }

    public TimedHandler(Looper looper) {
        super(looper);
    }

    /**
     * This is the only constructor that sets mCallback. Handlers built with the Looper-only
     * constructor report a null callback.
     */
    TimedHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
        this.mCallback = callback;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        long beforeSend = System.currentTimeMillis();
        boolean result = super.sendMessageAtTime(msg, uptimeMillis);
        long afterSend = System.currentTimeMillis();
        return result;
    }

    @Override
    public void dispatchMessage(Message msg) {
        long proStart = System.currentTimeMillis();
        super.dispatchMessage(msg);
        long proEnd = System.currentTimeMillis();
    }

    public Callback getCallback() {
        return mCallback;
    }

}
