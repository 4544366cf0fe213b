/*
 * Tracks whether the app has any started activity by counting start and stop callbacks, and
 * remembers the most recently resumed activity. AppContextHolder registers the single shared
 * instance with the Application during init. The first start while in the background marks the app
 * foreground and calls every listener's onForeground; a stop that brings the count to zero or
 * below marks it background and calls onBackground. The listener list is copy-on-write, so
 * listeners can be added or removed while a notification is being delivered.
 */
package com.garreza.sweet.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private String TAG = ForegroundMonitor.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * monitor.
     */
    private volatile static ForegroundMonitor instance;

    private int startedCount = 0;
    private boolean foreground = false;

    private Activity activity;
    private List<ForegroundListener> mListeners = new CopyOnWriteArrayList<>();

    private ForegroundMonitor() {
    }

    public static ForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (ForegroundMonitor.class) {
                if (instance == null)
                    instance = new ForegroundMonitor();
            }
        }
        return instance;
    }

    public void register(Application application) {
        // Unregistering first keeps repeated register calls from adding the monitor twice and
        // double-counting starts and stops.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stays set after this activity pauses, stops or is destroyed, until another activity
        // resumes.
        this.activity = activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;

        // Only the transition notifies; starting a second activity while already foreground just
        // raises the count.
        if (!foreground) {
            Logger2.info(TAG, "go foreground");
            foreground = true;

            for (ForegroundListener listener : mListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;


        // Uses zero or below, so listeners hear onBackground on each stop that leaves no started
        // activity.
        if (startedCount <= 0) {
            Logger2.info(TAG, "go background");
            foreground = false;

            for (ForegroundListener listener : mListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void addListener(ForegroundListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        mListeners.remove(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
