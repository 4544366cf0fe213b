/*
 * Measures the wall-clock milliseconds between begin and end and logs them through Logger2 at info
 * level, unless logging has been switched off.
 */
package com.garreza.sweet.sdk.utils;

import com.garreza.sweet.common.filestorage.ScreenUtils;

public class ElapsedTimer {
    private long startTime;
    private boolean debugOnly;
    private boolean mEnable;

    public ElapsedTimer() {
    }

    public void setDebugOnly(boolean debugOnly) {
        this.debugOnly = debugOnly;
    }

    public void enable(boolean enable) {
        this.mEnable = enable;
    }

    public void begin() {
        this.startTime = System.currentTimeMillis();
    }
    
    public void end(String tag, String message) {
        // Reads as (debugOnly && !ScreenUtils.enabled) || !mEnable. Since mEnable starts false,
        // nothing is logged until enable(true) has been called.
        if (debugOnly && !ScreenUtils.enabled || !mEnable) {
            return;
        }

        long spent = System.currentTimeMillis() - this.startTime;
        // message is a format string that receives the elapsed milliseconds as its one argument,
        // e.g. "took %d ms".
        Logger2.i(tag, String.format(message, spent));
    }
}
