package com.lm.components.network.ttnet.services.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Settings the TTNet client is started with: the application context and whether the app is a
 * debuggable build.
 */
public class TTNetConfig {
    private final Context context;
    private final boolean debug;

    public TTNetConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApplicationInfo info = context.getApplicationInfo();
        this.debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }
}
