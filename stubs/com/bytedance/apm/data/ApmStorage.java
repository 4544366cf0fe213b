// Stand-in for the APM SDK's ApmStorage (outside SDK, not served): the backoff flag, kept in
// SharedPreferences when a context is known.
package com.bytedance.apm.data;

import android.content.Context;

import com.bytedance.apm.ApmContext;

public class ApmStorage {
    private static final ApmStorage INSTANCE = new ApmStorage();
    private volatile boolean backingOff;

    public static ApmStorage getInstance() {
        return INSTANCE;
    }

    public void setBackingOff(boolean backingOff) {
        this.backingOff = backingOff;
        Context context = ApmContext.getContext();
        if (context != null) {
            context.getSharedPreferences("apm_storage", Context.MODE_PRIVATE).edit()
                    .putBoolean("backing_off", backingOff).apply();
        }
    }

    public boolean isBackingOff() {
        return backingOff;
    }
}
