/*
 * Integer codes for a task's lifecycle, which moves from pending to running to finished.
 */
package com.bytedance.frameworks.tasks;

public class TaskStatus {

    public final static int STATUS_UNKNOWN = 0;

    public final static int STATUS_PENDING = 1;

    public final static int STATUS_RUNNING = 2;

    /**
     * Set only after the latch counts down and the dependent is woken.
     */
    public final static int STATUS_FINISHED = 3;
}
