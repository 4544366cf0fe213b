/*
 * Keeps released objects on a stack for reuse; acquire pops the latest one or builds one through
 * newInstance, and both methods lock on the stack so threads can share a pool.
 */
package com.garreza.sweet.sdk.utils;

import java.util.Stack;

public abstract class ObjectPool<T> {
    final Stack<T> pool = new Stack<>();
    int maxSize = 0;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public T acquire() {T result = null;
        synchronized (this.pool) {
            if (this.pool.size() != 0) {
                result = this.pool.pop();
            }
        }

        if (result == null) {
            result = newInstance();
        }

        return result;
    }

    public void release(T instance) {
        synchronized (this.pool) {
            // Objects released beyond maxSize are dropped; with maxSize 0 nothing is kept.
            if (this.pool.size() < this.maxSize) {
                this.pool.push(instance);
            }
        }
    }

    protected abstract T newInstance();

}
