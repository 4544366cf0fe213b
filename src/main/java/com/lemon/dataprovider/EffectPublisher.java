/*
 * Keeps a list of EffectChangeListener objects and broadcasts effect, type-change, progress and
 * refresh events to them on the main thread. Each notify method copies the current listeners,
 * returns at once when there are none, and posts one Runnable to a main-looper Handler that calls
 * each copied listener. Listeners added after the copy miss that event, and ones removed after it
 * still receive it. Subclasses hook into refresh and release through onBeforeRefresh and
 * onRelease.
 */
package com.lemon.dataprovider;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class EffectPublisher implements ListenerRegistry {
    public static final String LISTENER_REQUIRED_MESSAGE = "you must addListener first!";
    /**
     * Created lazily under the instance lock on the first addListener; a CopyOnWriteArrayList lets
     * snapshotListeners iterate it without that lock while other threads add or remove.
     */
    private List<EffectChangeListener> listeners;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public EffectPublisher() {
    }

    @Override
    public void addListener(EffectChangeListener listener) {
        synchronized (this) {
            if (listeners == null)
                listeners = new CopyOnWriteArrayList<>();
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EffectChangeListener listener) {

        // A null listener is rejected with IllegalStateException carrying
        // LISTENER_REQUIRED_MESSAGE; a listener that was never added is ignored.
        if (listener == null) throw new IllegalStateException(LISTENER_REQUIRED_MESSAGE);

        synchronized (this) {
            if (listeners != null)
                listeners.remove(listener);
        }
    }

    /**
     * Calls onEffectChanged with info on every listener in the copy, on the main thread.
     */
    void notifyEffectUpdated(IEffectInfo info) {
        final List<EffectChangeListener> snapshot = snapshotListeners();
        if (snapshot == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (snapshot.isEmpty()) return;
                    for (EffectChangeListener listener : snapshot) {
                        listener.onEffectChanged(info);
                    }
                }
            }
        });
    }

    void notifyEffectChanged(IEffectInfo info) {
        notifyEffectUpdated(info);
    }

    /**
     * Drops every registered listener.
     */
    public void release() {
        synchronized (this) {
            if (listeners != null)
                listeners.clear();
        }
        // onRelease runs after the list is cleared, so no notification started from then on
        // reaches a listener; Runnables already posted still run.
        onRelease();
    }

    protected void onRelease() {

    }

    /**
     * Same as notifyChangedWithExtra with extra 0.
     */
    public void notifyChanged(final int type, final long patchId) {
        notifyChangedWithExtra(type, patchId, 0);
    }

    public void notifyChangedWithExtra(final int type, final long patchId, final long extra) {
        final List<EffectChangeListener> snapshot = snapshotListeners();
        if (snapshot == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (snapshot.isEmpty()) return;
                    for (EffectChangeListener listener : snapshot) {
                        // DownloadListener receives patchId and extra through onProgress instead
                        // of onEffectTypeChanged.
                        if (listener instanceof DownloadListener) {
                            ((DownloadListener) listener).onProgress(type, patchId, extra);
                        } else {
                            listener.onEffectTypeChanged(type);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes patchId -1, so a DownloadListener gets onProgress(type, -1, 0) and others get
     * onEffectTypeChanged(type).
     */
    public void notifyChangedType(final int type) {
        notifyChanged(type, -1);
    }

    public void notifyRefresh() {
        final List<EffectChangeListener> snapshot = snapshotListeners();
        if (snapshot == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (snapshot.isEmpty()) return;
                    for (EffectChangeListener listener : snapshot) {
                        listener.onDataRefreshed();
                    }
                }
            }
        });
    }

    public synchronized void synchronizeState() {

    }

    /**
     * onBeforeRefresh runs first on the caller's thread, so subclass data is updated before
     * onDataRefreshed is posted.
     */
    public void refresh() {
        onBeforeRefresh();
        notifyRefresh();
    }

    protected void onBeforeRefresh() {

    }

    // copy of the current listeners, or null when there are none
    private List<EffectChangeListener> snapshotListeners() {
        if (listeners == null || listeners.isEmpty()) return null;
        List<EffectChangeListener> snapshot = new ArrayList<>(listeners.size());
        for (EffectChangeListener listener : listeners) {
            snapshot.add(listener);
        }
        return snapshot;
    }

}
