/*
 * Contract for scheduling named Runnable tasks, optionally delayed or given a priority, removing
 * them by Runnable, and exposing a Handler.
 */
package com.lm.components.network.ttnet.executor;

import android.os.Handler;

public interface TaskExecutor {
    void post(Runnable task, String name, TaskPriority priority);
    void postDelayed(Runnable task, String name, TaskPriority priority,  long delayMillis);
    void postDelayed(Runnable task, String name,  long delayMillis);
    void remove(Runnable key);
    Handler getHandler();
}
