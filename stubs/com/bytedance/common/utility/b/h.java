// Stand-in for the common utility SDK's WeakHandler (garbled name h; outside SDK, not served): a
// Handler that passes messages to a weakly held callback.
package com.bytedance.common.utility.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class h extends Handler {
    /** The message receiver. */
    public interface a_2 {
        void handleMsg(Message msg);
    }

    private final WeakReference<a_2> ref;

    public h(a_2 callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public h(Looper looper, a_2 callback) {
        super(looper);
        this.ref = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        a_2 callback = ref.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
