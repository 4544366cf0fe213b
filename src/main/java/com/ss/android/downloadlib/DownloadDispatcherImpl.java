/*
 * Keeps one DownloadHandler per download URL while it is bound, and recycles handlers once they
 * are released. bind looks up the URL in the in-use map; failing that, it takes a handler from the
 * idle list, and failing that, it creates a CommonDownloadHandler. action, cancel and isStarted
 * only act on handlers already in the in-use map, so a URL must be bound before they do anything.
 * unbind moves a handler to the idle list when its onUnbind returns true, and at most every two
 * minutes it prunes idle handlers that are unbound and have been inactive for over ten minutes.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ad下载任务调度器，提供绑定下载状态监听器、启动下载等接口给外部调用
 */
public class DownloadDispatcherImpl implements DownloadDispatcher {

    /**
     * usableHandlerPool是下载状态未被监听，可复用的下载处理器
     */
    private final List<DownloadHandler> mUsableDownloadHandlerPool = new ArrayList<>();
    /**
     * usingHandlerPool是下载状态被监听，不可复用的下载处理器
     */
    private final Map<String,DownloadHandler> mUsingDownloadHandlerPool = new HashMap<>();

    /**
     * Wall-clock time of the last pruning pass. It starts at 0, so the first unbind of a bound URL
     * always passes the two-minute throttle.
     */
    private long mLastClearHandlerPoolTimeStamp;

    /**
     * A copy-on-write list, so callers of getDownloadCompletedListener can iterate it while
     * listeners are added or removed.
     */
    private final CopyOnWriteArrayList<DownloadCompletedListener> mDownloadCompletedListenerList = new CopyOnWriteArrayList<>();

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static DownloadDispatcherImpl sAdDownloadDispatcher = null;

    private DownloadDispatcherImpl() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static DownloadDispatcherImpl getInstance() {
        if (sAdDownloadDispatcher == null) {
            synchronized (DownloadDispatcherImpl.class) {
                if (sAdDownloadDispatcher == null) {
                    sAdDownloadDispatcher = new DownloadDispatcherImpl();
                }
            }
        }
        return sAdDownloadDispatcher;
    }

    /**
     * 通过This对象获取下载对象，并绑定下载状态监听器
     * @param downloadModel 下载对象
     * @param downloadStatusChangeListener 下载状态监听器
     */
    @Override
    public void bind(@NonNull Context context, DownloadStatusChangeListener downloadStatusChangeListener,
                     DownloadModel downloadModel) {
        // Binds under subId 0, matching unbind(String), which also releases subId 0.
        bind(context, 0, downloadStatusChangeListener, downloadModel);
    }

    /**
     * 通过This对象对应下载id，并绑定下载状态监听器
     * @param downloadStatusChangeListener 下载状态监听器
     */
    @Override
    public void bind(@NonNull Context context, int subId, DownloadStatusChangeListener downloadStatusChangeListener,
                     DownloadModel downloadModel) {
        // Without a URL the model cannot be keyed, so the call returns without registering the
        // listener.
        if(downloadModel == null || TextUtils.isEmpty(downloadModel.getDownloadUrl()))
            return;
        // Handlers are keyed by download URL, so a second bind of the same URL shares the first
        // one's handler.
        DownloadHandler handler = mUsingDownloadHandlerPool.get(downloadModel.getDownloadUrl());
        if (handler != null) {
            // An already-bound handler gains this listener under subId, and the new model replaces
            // the one it held.
            handler.addStatusChangeListener(subId, downloadStatusChangeListener)
                    .setDownloadModel(downloadModel).onBind();
        } else if (!mUsableDownloadHandlerPool.isEmpty()) {
            // Taken only when no handler is bound for this URL and the idle list has at least one
            // entry.
            tryReuseIdleHandler(context, subId, downloadStatusChangeListener, downloadModel);
        } else {
            createNewHandler(context, subId, downloadStatusChangeListener, downloadModel);
        }
    }

    /**
     * 根据url下载目标资源
     * @param url 下载url
     */
    @Override
    public void action(String url, long delay) {
        // Every action overload funnels into the five-argument form. This one fills in type 2, a
        // null event config and a null controller.
        action(url, delay, 2);
    }


    /**
     * 根据downloadModel下载目标资源
     * @param url 下载url
     */
    @Override
    public void action(String url, long delay, int type) {
        action(url, delay, type, null);
    }

    /**
     * 根据downloadModel下载目标资源
     * @param url 下载url
     */
    @Override
    public void action(String url, long delay, int type, DownloadEventConfig downloadEventConfig) {
        action(url, delay, type, downloadEventConfig, null);
    }

    /**
     * 根据downloadModel下载目标资源
     * @param url 下载url
     */
    @Override
    public void action(String url, long delay, int type, DownloadEventConfig downloadEventConfig,
                       DownloadController downloadController) {
        // Only a bound URL has an entry here. For an unbound or unknown URL the call silently does
        // nothing.
        DownloadHandler handler = mUsingDownloadHandlerPool.get(url);
        if (handler != null) {
            handler.setDownloadEventConfig(downloadEventConfig)
                    .setDownloadController(downloadController).handleDownload(delay, type);
        }
    }

    @Override
    public void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        // add does not check for duplicates, so the same listener added twice is stored twice, and
        // each remove call drops only one copy.
        mDownloadCompletedListenerList.add(downloadCompletedListener);
    }

    @Override
    public void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        mDownloadCompletedListenerList.remove(downloadCompletedListener);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the
     * dispatcher.
     */
    public List<DownloadCompletedListener> getDownloadCompletedListener() {
        return mDownloadCompletedListenerList;
    }

    @Override
    public boolean isStarted(String url) {
        DownloadHandler handler = mUsingDownloadHandlerPool.get(url);
        // Returns false both for an unbound URL and for a bound one whose handler has not started.
        return handler != null && handler.isDownloadStarted();
    }

    /**
     * 重新触发已绑定下载处理器的绑定
     * @param downloadId downloadId
     */
    public void tryAutoBind(String downloadId) {
        // The in-use map is keyed by download URL, so downloadId must be the URL that was given to
        // bind.
        DownloadHandler handler = mUsingDownloadHandlerPool.get(downloadId);
        if (handler != null) {
            handler.onBind();
        }
    }
    /**
     * 解除下载状态监听器绑定
     * @param url 下载url
     */
    @Override
    public void unbind(String url, int subId) {
        DownloadHandler handler = mUsingDownloadHandlerPool.get(url);
        if (handler != null) {
            // Only when onUnbind returns true does the handler move from the in-use map to the
            // idle list, where the next bind of any URL can reuse it. Otherwise it stays bound
            // under this URL.
            if(handler.onUnbind(subId)) {
                mUsableDownloadHandlerPool.add(handler);
                mUsingDownloadHandlerPool.remove(url);
            }
            // Pruning is attempted on every unbind of a bound URL, whether or not the handler was
            // released.
            tryClearHandlerPool();
        }
    }

    /**
     * 解除下载状态监听器绑定
     * @param url 下载url
     */
    @Override
    public void unbind(String url) {
        unbind(url, 0);
    }

    /**
     * 取消下载
     * @param url 下载url
     */
    @Override
    public void cancel(String url) {
        cancel(url, false);
    }

    /**
     * 取消下载
     * @param url 下载url
     */
    @Override
    public void cancel(String url, boolean deleteFile) {
        // deleteFile is passed straight to the handler. An unbound URL is ignored.
        DownloadHandler handler = mUsingDownloadHandlerPool.get(url);
        if (handler != null) {
            handler.cancelDownload(deleteFile);
        }
    }

    /**
     * 根据This对象，尝试从空闲DownloadHandler池中取出一个DownloadHandler并绑定This对象
     * @param downloadStatusChangeListener 下载状态监听器
     */
    private void tryReuseIdleHandler(Context context, int subId, DownloadStatusChangeListener downloadStatusChangeListener,
                                     DownloadModel downloadModel) {
        // This re-checks the condition bind already tested, so a direct call on an empty list
        // falls back to creating a handler.
        if (mUsableDownloadHandlerPool.isEmpty()) {
            createNewHandler(context, subId, downloadStatusChangeListener, downloadModel);
            return;
        }
        // Takes the oldest idle handler, the one at index 0, and removes it from the list before
        // rebinding it.
        DownloadHandler iAdDownloadHandler = mUsableDownloadHandlerPool.get(0);
        mUsableDownloadHandlerPool.remove(0);
        iAdDownloadHandler.addStatusChangeListener(subId, downloadStatusChangeListener)
                .setDownloadModel(downloadModel).onBind();
        // The recycled handler is registered under the new model's URL, whatever URL it served
        // before.
        mUsingDownloadHandlerPool.put(downloadModel.getDownloadUrl(), iAdDownloadHandler);
    }

    /**
     * 根据This对象，创建新的DownloadHandler并绑定This对象
     * @param downloadStatusChangeListener 下载状态监听器
     */
    private void createNewHandler(Context context, int subId, DownloadStatusChangeListener downloadStatusChangeListener,
                                  DownloadModel downloadModel) {
        // bind has already rejected a null model, so this guard matters only for other callers.
        if (downloadModel == null) {
            return;
        }
        DownloadHandler iAdDownloadHandler = new CommonDownloadHandler();
        iAdDownloadHandler.addStatusChangeListener(subId, downloadStatusChangeListener)
                .setDownloadModel(downloadModel).onBind();
        mUsingDownloadHandlerPool.put(downloadModel.getDownloadUrl(), iAdDownloadHandler);
    }

    public CommonDownloadHandler getCommonDownloadHandler(String downloadId) {
        // Returns null when nothing is bound, when the id is not bound, or when its handler is
        // some other DownloadHandler type.
        if (mUsingDownloadHandlerPool == null || mUsingDownloadHandlerPool.size() == 0) {
            return null;
        }
        DownloadHandler handler = mUsingDownloadHandlerPool.get(downloadId);
        if (handler == null || !(handler instanceof CommonDownloadHandler)) {
            return  null;
        }
        return (CommonDownloadHandler) handler;
    }

    private void tryClearHandlerPool() {
        long curTimeStamp = System.currentTimeMillis();
        // The throttle window is 120 × 1000 = 120 000 ms. With the last pass at t = 0, an unbind
        // at t = 90 000 stops here and one at t = 130 000 proceeds.
        if (curTimeStamp - mLastClearHandlerPoolTimeStamp < 120 * 1000) {
            return;
        }
        // The timestamp moves forward even when the idle list is empty, so the next pass is still
        // at least two minutes away.
        mLastClearHandlerPoolTimeStamp = curTimeStamp;
        if (!mUsableDownloadHandlerPool.isEmpty()) {
            clearUsableHandlerPool();
        }
    }

    private void clearUsableHandlerPool() {
        long curTimeStamp = System.currentTimeMillis();
        List<DownloadHandler> removePool = new ArrayList<>();
        // Candidates are collected first and removed afterwards, because removing from an
        // ArrayList during a for-each would throw ConcurrentModificationException.
        for (DownloadHandler usableDownloadHandler : mUsableDownloadHandlerPool) {
            // 10 × 60 × 1000 = 600 000 ms. An unbound handler last active 9 minutes ago stays, one
            // at 11 minutes is dropped, and a bound handler is never dropped.
            if (!usableDownloadHandler.isBind() &&
                    curTimeStamp - usableDownloadHandler.getLastWorkTime() > 10 * 60 * 1000) {
                removePool.add(usableDownloadHandler);
            }
        }
        if (!removePool.isEmpty()) {
            mUsableDownloadHandlerPool.removeAll(removePool);
        }
    }
}
