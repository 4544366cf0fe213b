package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.os.Handler;
import android.os.Looper;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (a Robolectric shadow, named in robolectric.properties) for Flurry's remote config
 * (served library, but its config server is an outside service): no fetch leaves this machine;
 * every fetch fails as when the server can't be reached (onFetchError, not retrying), nothing is
 * activated and every value is its default.
 */
@Implements(FlurryConfig.class)
public class ShadowFlurryConfig {
    private final List<FlurryConfigListener> listeners = new ArrayList<>();

    @Implementation
    protected void registerListener(FlurryConfigListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Implementation
    protected void unregisterListener(FlurryConfigListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void fetchConfig() {
        final List<FlurryConfigListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : targets) {
                    listener.onFetchError(false);
                }
            }
        });
    }

    @Implementation
    protected boolean activateConfig() {
        return false;
    }

    @Implementation
    protected String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
