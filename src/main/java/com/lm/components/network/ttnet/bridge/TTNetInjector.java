package com.lm.components.network.ttnet.bridge;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

/**
 * Installs the app's client-level hooks before TTNet starts. The app samples no CDN traffic, so
 * the connection-quality hook declines every URL. Repeated calls do nothing.
 */
public class TTNetInjector {
    private static volatile boolean injected;

    private TTNetInjector() {
    }

    public static synchronized void inJect() {
        if (injected) {
            return;
        }
        NetworkParams.setCdnConnectionQualitySamplerHook(new NetworkParams.CdnConnectionQualitySamplerHook() {
            @Override
            public boolean cdnShouldSampling(String url) {
                return false;
            }
        });
        injected = true;
    }
}
