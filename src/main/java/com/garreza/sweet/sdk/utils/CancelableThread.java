/*
 * Runs a subclass's doWork once on its own thread, passes any thrown Exception to onError, then
 * calls onFinished even after an error.
 */
package com.garreza.sweet.sdk.utils;

public abstract class CancelableThread extends Thread {

    private volatile boolean mCanceled = false;

    public CancelableThread(String threadName) {
        super(threadName);
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Cancelling only sets the flag; doWork must poll isCanceled, and notifyAll wakes any wait on
     * this object so it can recheck.
     */
    public void cancel() {
        mCanceled = true;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    final public void run() {
        try {
            doWork();
        } catch (Exception e) {
            onError(e);
        } finally {
            onFinished();
        }
    }

    protected abstract void onError(Exception e);

    protected abstract void doWork() throws Exception;

    protected abstract void onFinished();

}
