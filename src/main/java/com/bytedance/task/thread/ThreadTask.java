/*
 * Wraps a runnable in a ThreadPool TaskCallback with a priority and an execute type taken from a
 * Builder. execute either delays the task or runs it at once, depending on delayMillis. submit
 * returns the callback's task id, and that id is what removeTask passes to the pool to cancel the
 * task. Builder.build fills in defaults, so a ThreadTask never holds a null priority or execute
 * type.
 */
package com.bytedance.task.thread;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TaskCallback;
import com.bytedance.frameworks.core.thread.ThreadOptions;
import com.bytedance.frameworks.core.thread.ThreadPool;

public class ThreadTask {
    private ThreadOptions.Priority priority;
    private ThreadOptions.ExecuteType executeType;
    private String taskName;
    //延时任务
    private long delayMillis;

    public interface TaskRunnable {
        public void run();
    }

    private ThreadTask(ThreadOptions.Priority priority, ThreadOptions.ExecuteType executeType, String taskName, long delayMillis) {
        this.priority = priority;
        this.executeType = executeType;
        this.taskName = taskName;
        this.delayMillis = delayMillis;
    }

    public void execute(final TaskRunnable taskRunnable) {
        if (taskRunnable == null) return;
        // A positive delay takes precedence over the execute type. A zero or negative delay goes
        // to the branches below.
        if (delayMillis > 0) {
            ThreadPool.getInstance().executeDelayed(new TaskCallback(priority) {
                @Override
                public void run() {
                    taskRunnable.run();
                }
            }, delayMillis);
        } else if (executeType.getValue() == ThreadOptions.ExecuteType.API.getValue()) {
            ThreadPool.getInstance().execute(new TaskCallback(priority) {
                @Override
                public void run() {
                    taskRunnable.run();
                }
            });
        } else if (executeType.getValue() == ThreadOptions.ExecuteType.DEFAULT.getValue()) {
            ThreadPool.getInstance().execute(new TaskCallback(priority) {
                @Override
                public void run() {
                    taskRunnable.run();
                }
            });
        }
    }

    public String submit(final TaskRunnable taskRunnable) {
        if (taskRunnable == null) return null;
        TaskCallback taskCallback = new TaskCallback(priority) {
            @Override
            public void run() {
                taskRunnable.run();
            }
        };
        // The id is read from the callback after it is handed to the pool and is returned so the
        // caller can give it to removeTask.
        ThreadPool.getInstance().submit(taskCallback, executeType);
        return taskCallback.getTaskId();
    }

    public boolean removeTask(String taskId) {
        // A null or empty id returns false without asking the pool.
        if (TextUtils.isEmpty(taskId)) return false;
        return ThreadPool.getInstance().cancelTask(taskId);
    }


    public static class Builder {
        ThreadOptions.Priority priority;
        ThreadOptions.ExecuteType executeType;
        String taskName;
        long delayMillis;

        public static Builder create() {
            return new Builder();
        }

        public Builder setExecuteType(ThreadOptions.ExecuteType executeType) {
            this.executeType = executeType;
            return this;
        }

        public Builder setPriority(ThreadOptions.Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTaskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        /**
         * Fields left unset get defaults here: NORMAL priority, the DEFAULT execute type and a
         * placeholder name. An unset delay stays 0, so the task runs without delay.
         */
        public ThreadTask build() {
            if (priority == null) {
                priority = ThreadOptions.Priority.NORMAL;
            }
            if (executeType == null) {
                executeType = ThreadOptions.ExecuteType.DEFAULT;
            }
            if (TextUtils.isEmpty(taskName)) {
                taskName = "defalut-task";
            }
            return new ThreadTask(priority, executeType, taskName, delayMillis);
        }
    }
}
