/*
 * Keeps one shared foreground watcher that clears red point state for the current activity each
 * time the app comes to the foreground; going to the background does nothing.
 */
package com.lorsavia.lite.redpoint;

import com.lemon.ltcommon.permission.ActivityStack;
import com.lemon.ltcommon.permission.ForegroundWatcher;

public class RedPointTask extends ForegroundWatcher {
    /**
     * The volatile field, together with the second null check inside the lock, means concurrent
     * callers still get a single instance.
     */
    private static volatile RedPointTask instance;
    public static RedPointTask getInstance() {
        if (instance == null) {
            synchronized (RedPointTask.class) {
                if (instance == null) {
                    instance = new RedPointTask();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onForeground(int activitySize) {
        if (ActivityStack.INSTANCE.getCurrentActivity() != null) {
            RedPointManager.clear(ActivityStack.INSTANCE.getCurrentActivity().get());
        }
    }

    @Override
    protected void onBackground() {

    }
}
