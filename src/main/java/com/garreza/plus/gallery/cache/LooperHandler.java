package com.garreza.plus.gallery.cache;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on a given looper; subclasses handle the messages.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
