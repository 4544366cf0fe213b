/*
 * A Handler-based timer that calls TickListener.onTick on the given looper's thread, either once
 * after a delay or repeatedly at an interval after a first delay. Every schedule uses message code
 * 0, and each start call stops any pending run first, so only one schedule is active at a time.
 */
package com.garreza.sweet.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TickTimer extends Handler {
    TickListener listener;
    long interval;
    boolean repeating = false;
    boolean stopped = true;

    public TickTimer(Looper looper, TickListener l) {
        super(looper);
        this.listener = l;
    }

    public void handleMessage(Message msg) {
        if (this.listener != null) {
            this.listener.onTick();
        }

        // The next tick is queued only after onTick returns, so the interval is counted from the
        // end of the callback. If onTick restarted the timer a message is already queued and none
        // is added; if it stopped the timer, repeating is false and nothing follows.
        if (this.repeating && !this.hasMessages(0)) {
            this.sendEmptyMessageDelayed(0, this.interval);
        }

    }

    public void startOnce(long delay) {
        stopTimer();
        this.stopped = false;
        this.repeating = false;
        this.sendEmptyMessageDelayed(0, delay);
    }

    public void startRepeating(long delay, long interval) {
        this.stopTimer();
        this.stopped = false;
        this.interval = interval;
        this.repeating = true;
        this.sendEmptyMessageDelayed(0, delay);
    }

    public void stopTimer() {
        // Removes every pending tick message before the flags are reset.
        while (this.hasMessages(0)) {
            this.removeMessages(0);
        }

        this.repeating = false;
        this.stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /** The name some callers use for startRepeating. */
    public void start(long delay, long interval) {
        startRepeating(delay, interval);
    }

    /** The name some callers use for stopTimer. */
    public void stop() {
        stopTimer();
    }

    public interface TickListener {
        void onTick();
    }

}
