package com.garreza.sweet.sdk.utils;

/**
 * Tasks held back until their owner can run them (a fragment that is not resumed yet):
 * enqueue keeps a task, flush runs the kept tasks in order and empties the queue.
 */
public class TaskQueue extends RunnableQueue {

    public void enqueue(Runnable task) {
        add(task);
    }

    public void flush() {
        runAll();
    }
}
