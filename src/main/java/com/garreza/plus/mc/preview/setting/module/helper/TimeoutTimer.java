/*
 * One-shot timer that calls TimeoutCallback.onTimeout on the main thread after timeoutMillis,
 * using a Handler message that start() schedules and stop() cancels.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimeoutTimer {

    private TimeoutHandler timeoutHandler = new TimeoutHandler(Looper.getMainLooper());

    TimeoutCallback callback;

    long timeoutMillis;

    private static final int MSG_TIME_OUT = 1;

    public TimeoutTimer(TimeoutCallback callback, long timeoutMillis) {
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Removing the pending message first makes each start a restart, so repeated calls push the
     * deadline out instead of firing several times. A zero or negative delay makes the message due
     * at once, but it is still delivered asynchronously.
     */
    public void start() {
        timeoutHandler.removeMessages(MSG_TIME_OUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, timeoutMillis);
    }

    public void stop() {
        timeoutHandler.removeMessages(MSG_TIME_OUT);
    }

    private class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_OUT:
                    if (callback != null) {
                        callback.onTimeout();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
