/*
 * Android Handler subclass whose four constructors only forward to the matching Handler
 * constructors, adding no behavior of its own.
 */
package com.garreza.plus.gallery.cache;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler2 extends Handler {

    public MessageHandler2() {
        super();
    }

    public MessageHandler2(Callback callback) {
        super(callback);
    }

    public MessageHandler2(Looper looper) {
        super(looper);
    }

    public MessageHandler2(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
