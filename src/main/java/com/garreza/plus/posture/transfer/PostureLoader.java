/*
 * Base for loaders linked in a chain: each is a target that can be attached and also the callback
 * for its next loader. By default attach only stores the callback as the listener and both
 * callback methods do nothing, so subclasses override them.
 */
package com.garreza.plus.posture.transfer;

import com.garreza.plus.posture.PostureLoadCallback;
import com.garreza.plus.posture.PostureSource;

public abstract class PostureLoader implements PostureLoadTarget, PostureLoadCallback {

    protected PostureLoadTarget next;
    protected PostureLoadCallback listener;

    public void setNext(PostureLoader next) {
        this.next = next;
    }

    public void setListener(PostureLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void attach(PostureLoadCallback callback) {
        listener = callback;
    }

    @Override
    public void onLoad(PostureSource source) {
    }

    @Override
    public void onFailure(int code) {
    }
}
