/*
 * Builds two polling tasks, one for the device id and one for config persistence, on one Handler
 * with no initial delay and a 15-second retry interval. execute starts them both.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.sysinfo.CrashLogger;

import java.util.ArrayList;
import java.util.List;

public final class TaskManager {
    private static final int DEFAULT_INTERVAL_MS = 1000 * 15;
    private List<ScheduledTask> tasks;

    private TaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        tasks.add(new DeviceIdTask(handler, 0, DEFAULT_INTERVAL_MS));
        tasks.add(new ConfigPersistTask(handler, 0, DEFAULT_INTERVAL_MS, context));
    }

    public static TaskManager create(Handler handler, Context context) {
        return new TaskManager(handler, context);
    }

    public void execute() {
        CrashLogger.i("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            try {
                // A failure while posting one task is swallowed, so the remaining task is still
                // started.
                task.execute();
            } catch (Throwable throwable) {
            }
        }
    }
}
