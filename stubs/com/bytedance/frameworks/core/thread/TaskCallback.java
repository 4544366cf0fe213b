// Stand-in for the frameworks thread SDK's TaskCallback (outside SDK, not served): a task with a
// priority and an id by which ThreadPool can cancel it.
package com.bytedance.frameworks.core.thread;

import java.util.UUID;

public abstract class TaskCallback implements Runnable {
    private final ThreadOptions.Priority priority;
    private final String taskId = UUID.randomUUID().toString();

    public TaskCallback() {
        this(ThreadOptions.Priority.NORMAL);
    }

    public TaskCallback(ThreadOptions.Priority priority) {
        this.priority = priority == null ? ThreadOptions.Priority.NORMAL : priority;
    }

    public ThreadOptions.Priority getPriority() {
        return priority;
    }

    public String getTaskId() {
        return taskId;
    }
}
