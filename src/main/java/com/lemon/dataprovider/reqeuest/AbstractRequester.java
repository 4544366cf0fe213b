/*
 * Runs a request at most once at a time and then hands off to the next requester in a chain.
 * request() checks needRequest() and the volatile requesting flag, and moves the work off the main
 * looper onto a HIGH executor task. requestInner() checks again under the instance lock before it
 * calls requestReal(). Subclasses must call endRequesting() when their work is done: it clears the
 * flag and calls next.request(), so a chain built with setNext() runs in order.
 */
package com.lemon.dataprovider.reqeuest;

import android.os.Looper;

import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;

public abstract class AbstractRequester implements IRequest {
    private volatile boolean requesting;

    public static final String TASK_EFFECT_REQUEST = "effect_request";

    private AbstractRequester next;

    public void setNext(AbstractRequester next) {
        this.next = next;
    }

    void startRequesting() {
        requesting = true;
    }

    void endRequesting() {
        synchronized (this) {
            requesting = false;
        }
        if (next != null) {
            next.request();
        }
    }

    @Override
    public final void request() {
        if (needRequest() && !isRequesting()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.executeTaskWithType(new Runnable() {
                    @Override
                    public void run() {
                        requestInner();
                    }
                }, AbstractRequester.TASK_EFFECT_REQUEST, ExecutorType.HIGH);
            } else {
                requestInner();
            }
        } else if (!needRequest()) {
            endRequesting();
        }
    }

    private void requestInner() {
        boolean needReq = false;
        synchronized (this) {
            if (needRequest() && !isRequesting()) {
                needReq = true;
                startRequesting();
            }
        }
        if (needReq) {
            requestReal();
        }
    }

    protected abstract boolean needRequest();

    protected abstract void requestReal();

    public boolean isRequesting() {
        return requesting;
    }
}
