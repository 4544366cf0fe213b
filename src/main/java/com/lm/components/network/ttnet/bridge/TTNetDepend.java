/*
 * Hands TTNet the context it asks for and keeps the TTNetConfig it was built with, so app code can
 * read it back.
 */
package com.lm.components.network.ttnet.bridge;

import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;
import com.lm.components.network.ttnet.services.config.TTNetConfig;

/**
 * The app side of the TTNet client: its context and start-up settings.
 */
public class TTNetDepend implements ITTNetDepend {
    private final Context context;
    private final TTNetConfig config;

    public TTNetDepend(Context context, TTNetConfig config) {
        // The application context is preferred, so the client does not keep a shorter-lived
        // context such as an activity. If it is null, the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public TTNetConfig getConfig() {
        return config;
    }
}
