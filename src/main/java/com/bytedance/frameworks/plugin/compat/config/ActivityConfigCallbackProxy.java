/*
 * Wraps an existing ViewRootImpl.ActivityConfigCallback. On a configuration change it pushes the
 * new configuration into PluginEnvironment2's resources first, then forwards the call to the
 * wrapped callback. The camera-control request passes straight through.
 */
package com.bytedance.frameworks.plugin.compat.config;

import android.content.res.Configuration;
import android.view.ViewRootImpl;

import com.bytedance.frameworks.plugin.core.PluginEnvironment2;

public class ActivityConfigCallbackProxy implements ViewRootImpl.ActivityConfigCallback {

    private ViewRootImpl.ActivityConfigCallback mOriginCallback;

    public ActivityConfigCallbackProxy(ViewRootImpl.ActivityConfigCallback callback) {
        mOriginCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration, int newDisplayId) {
        // Runs before the wrapped callback, so the plugin resources already hold the new
        // configuration when that callback runs.
        PluginEnvironment2.getInstance().updateConfiguration(
                configuration, PluginEnvironment2.getInstance().getResources().getDisplayMetrics());

        // Called unconditionally, so the constructor needs a non-null callback.
        mOriginCallback.onConfigurationChanged(configuration, newDisplayId);
    }

    @Override
    public void requestCompatCameraControl(boolean showControl, boolean transformationApplied,
            android.app.ICompatCameraControlCallback callback) {
        mOriginCallback.requestCompatCameraControl(showControl, transformationApplied, callback);
    }
}
