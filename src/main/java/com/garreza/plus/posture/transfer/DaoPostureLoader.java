/*
 * First loader in a chain; it reads postures from the local database on an IO thread. A database
 * hit goes straight to the callback, and either way the next loader is then attached with this
 * object as its callback. Results from the next loader go to the listener only when the database
 * produced nothing. The loaded result is cached so later attaches are answered at once.
 */
package com.garreza.plus.posture.transfer;

import com.garreza.plus.posture.PostureEnvironment;
import com.garreza.plus.posture.PostureLoadCallback;
import com.garreza.plus.posture.PostureSource;
import com.garreza.plus.posture.dao.PostureStore;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;

public class DaoPostureLoader extends PostureLoader {

    public static final String THREAD_NAME = "dao_runnable";

    /**
     * Stops a second background load from starting. Only the next loader's onLoad or onFailure
     * clears it.
     */
    private volatile boolean isLoading;
    private PostureSource cachedPosture;
    // set when the local database already delivered a result to the callback
    private volatile boolean hasCached;
    private volatile boolean isLoaded;

    @Override
    public synchronized void attach(final PostureLoadCallback callback) {
        super.attach(callback);

        // Reset on every attach, so a later network result is forwarded unless this attach's own
        // database read succeeds.
        hasCached = false;

        // After any completed load, the cached result is sent on the caller's thread. A null cache
        // is reported as onFailure(0).
        if (isLoaded) {
            notifyResult(cachedPosture, callback);
            return;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PostureStore dao = PostureStore.getInstance();
                PostureSource posture = dao.loadPostures();

                // Delivers the database result directly to this attach's callback instead of going
                // through listener.
                if (posture != null) {
                    cachedPosture = posture;

                    hasCached = true;
                    isLoaded = true;
                    callback.onLoad(posture);
                } else {
                    PostureEnvironment.getInstance().onLoadFailed();
                }
                // The next loader runs whether or not the database succeeded, and its result comes
                // back through onLoad or onFailure below.
                if (next != null) {
                    next.attach(DaoPostureLoader.this);
                }
            }
        };

        ThreadUtils.executeTaskWithType(runnable, THREAD_NAME, ExecutorType.IO);
    }

    private void notifyResult(PostureSource posture, PostureLoadCallback callback) {
        if (callback == null) {
            return;
        }

        if (posture != null) {
            callback.onLoad(posture);
        } else {
            callback.onFailure(0);
        }
    }

    /**
     * Called by the next loader. When the database already answered, the result is not forwarded
     * and the cached value is kept.
     */
    @Override
    public synchronized void onLoad(PostureSource source) {
        super.onLoad(source);

        isLoading = false;
        isLoaded = true;

        if (!hasCached) {
            cachedPosture = source;
            notifyResult(source, listener);
        }
    }

    @Override
    public synchronized void onFailure(int code) {
        super.onFailure(code);

        isLoading = false;

        if (!hasCached && listener != null) {
            listener.onFailure(code);
        }
    }
}
