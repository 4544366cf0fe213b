// Stand-in for the Mira plug-in framework's LifecycleCallbacks (outside SDK, not served): keeps
// the activity currently resumed, which plug-ins ask for.
package com.bytedance.frameworks.plugin.env;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Singleton that holds the last resumed activity through a weak reference, and clears it only when
 * that same activity pauses. It ignores all other lifecycle events.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleCallbacks INSTANCE = new LifecycleCallbacks();
    private WeakReference<Activity> resumed;

    public static LifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    public Activity getResumedActivity() {
        return resumed != null ? resumed.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (getResumedActivity() == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
