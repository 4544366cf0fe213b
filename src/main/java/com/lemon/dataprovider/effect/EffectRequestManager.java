/*
 * Runs effect resource download requests on a dedicated handler thread, lets at most three be
 * active at once and queues the rest. Two lazily created singletons share this logic. The request
 * manager forwards start, unzip-complete and failure events to EffectProvider; the update manager
 * forwards only successes, as text updates. Each change to requestingMap and waitingList happens
 * in a Runnable posted to the handler, so both are touched from one thread. A request flows from
 * submit to a RequestTask, which de-duplicates it and then starts or queues it, to an
 * EffectRequester, whose listener posts a RequestFinishedTask that frees the slot and promotes the
 * next waiting entry.
 */
package com.lemon.dataprovider.effect;

import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.util.DebugLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EffectRequestManager {

    private static final String TAG = "RequestManager";

    private static final String REQUEST_THREAD_NAME = "REQUEST_EFFECT";

    private static final String UPDATE_THREAD_NAME = "UPDATE_EFFECT";

    /**
     * Cap on entries in requestingMap: with three active, a fourth request goes to waitingList
     * instead of starting.
     */
    private static final int MAX_CONCURRENT = 3;

    /**
     * Volatile is needed for the double-checked locking below, so that another thread never sees a
     * partly constructed instance.
     */
    private static volatile EffectRequestManager requestInstance;

    private static volatile EffectRequestManager updateInstance;

    private static Object requestLock = new Object();

    private static Object updateLock = new Object();

    private static HandlerThread handlerThread;

    private Handler handler;

    public static final int INDEX_FIRST = 0;

    /**
     * Active requests keyed by resource id; an id present here makes any repeat submit for it a
     * no-op.
     */
    private Map<Long, RequestEntity> requestingMap = new HashMap<>();

    /**
     * Requests waiting for a free slot; the head (INDEX_FIRST) is the next one promoted.
     */
    private List<RequestEntity> waitingList = new LinkedList<>();

    // 0 REQUEST, 1 UPDATE
    private int type;
    private ResultCallback callback;

    /**
     * Every task passed to execute runs serially on this thread's looper, which is what keeps the
     * map and list single-threaded.
     */
    protected EffectRequestManager(String name, int type, ResultCallback callback) {
        handlerThread = new HandlerThread(name);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.type = type;
        this.callback = callback;
    }

    /**
     * Results from this manager drive EffectProvider's download state: start, unzip complete or
     * failure.
     */
    public static EffectRequestManager getRequestManager() {
        if (requestInstance == null) {
            synchronized (requestLock) {
                if (requestInstance == null) {
                    ResultCallback callback = new ResultCallback() {

                        @Override
                        public void onSuccess(long resourceId, String unzipPath, String resultMd5) {
                            EffectProvider.getInstance().onUnzipComplete(resourceId, unzipPath);
                        }

                        @Override
                        public void onFailure(long resourceId) {
                            EffectProvider.getInstance().onDownloadFailed(resourceId);
                        }

                        @Override
                        public void onStart(long resourceId) {
                            EffectProvider.getInstance().onDownloadStarted(resourceId);
                        }
                    };
                    requestInstance = new EffectRequestManager(REQUEST_THREAD_NAME,
                            0, callback);
                }
            }
        }
        return requestInstance;
    }

    /**
     * Failures and starts are ignored here; only a successful update reaches EffectProvider.
     */
    public static EffectRequestManager getUpdateManager() {
        if (updateInstance == null) {
            synchronized (updateLock) {
                if (updateInstance == null) {
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onSuccess(long resourceId, String unzipPath, String resultMd5) {
                            EffectProvider.getInstance()
                                    .onEffectTextUpdated(resourceId, unzipPath, resultMd5);
                        }

                        @Override
                        public void onFailure(long resourceId) {

                        }

                        @Override
                        public void onStart(long resourceId) {

                        }
                    };
                    updateInstance = new EffectRequestManager(UPDATE_THREAD_NAME,
                            1, callback);
                }
            }
        }
        return updateInstance;
    }

    /**
     * When all slots are busy, the request goes to the head of the waiting list and so starts
     * before entries queued earlier.
     */
    public void enqueueFirst(long resourceId, String url, String md5) {
        submit(resourceId, url, md5, true);
    }

    void enqueue(long resourceId, String url, String md5) {
        DebugLogger.logInfo(TAG, " resourceId : " + resourceId + " url : " + url);

        submit(resourceId, url, md5, false);
    }

    /**
     * No state is touched here; the work is posted as a RequestTask, so callers on any thread are
     * serialized through the handler.
     */
    void submit(long resourceId, String url, String md5, boolean addFirst) {
        DebugLogger.logInfo(TAG, " request -- resourceId : " + resourceId);
        Runnable request = createRequestTask(resourceId, url, md5, addFirst);

        execute(request);
    }

    private void execute(Runnable request) {
        handler.post(request);
    }

    private void startRequester(RequestEntity requestEntity) {
        EffectRequester.create(requestEntity, requesterListener, type).start();
    }

    /**
     * The callback is invoked on the thread the requester reports from, while the slot bookkeeping
     * is posted back to the handler thread; onStart frees no slot.
     */
    private EffectRequester.ResourceListener requesterListener = new EffectRequester.ResourceListener() {
        @Override
        public void onSuccess(RequestEntity requestEntity, String unzipPath, String resultMd5) {
            DebugLogger.logInfo(TAG, " onSuccess ");

            callback.onSuccess(requestEntity.resourceId, unzipPath, resultMd5);
            // Without this the finished id would stay in requestingMap, and once three were stuck
            // the waiting list would never drain.
            execute(createFinishedTask(requestEntity.resourceId));
        }

        @Override
        public void onFailure(RequestEntity requestEntity) {
            DebugLogger.logInfo(TAG, " onFailure ");
            callback.onFailure(requestEntity.resourceId);
            execute(createFinishedTask(requestEntity.resourceId));
        }

        @Override
        public void onStart(RequestEntity requestEntity) {
            callback.onStart(requestEntity.resourceId);
        }
    };

    private RequestFinishedTask createFinishedTask(long resourceId) {
        return new RequestFinishedTask(resourceId);
    }

    private RequestTask createRequestTask(long resourceId, String url, String md5,
            boolean addFirst) {
        return new RequestTask(resourceId, url, md5, addFirst);
    }

    private class RequestFinishedTask implements Runnable {
        private long resourceId;

        public RequestFinishedTask(long resourceId) {
            this.resourceId = resourceId;
        }

        /**
         * Removing an id that is absent does nothing. Example: three are active and one finishes,
         * leaving two; the head of waitingList moves into the map and starts, giving three again.
         */
        @Override
        public void run() {
            requestingMap.remove(resourceId);

            // At most one entry is promoted per finished request.
            if (requestingMap.size() < MAX_CONCURRENT && !waitingList.isEmpty()) {
                RequestEntity entity = waitingList.get(INDEX_FIRST);
                waitingList.remove(INDEX_FIRST);
                requestingMap.put(entity.resourceId, entity);

                startRequester(entity);
            }
        }
    }

    private class RequestTask implements Runnable {
        private long resourceId;
        private String url;
        private String md5;
        private boolean addFirst;

        private RequestTask(long resourceId, String url, String md5, boolean addFirst) {
            this.resourceId = resourceId;
            this.url = url;
            this.md5 = md5;
            this.addFirst = addFirst;
        }

        @Override
        public void run() {
            // A null entity means the id is already active, so the duplicate is dropped.
            RequestEntity entity = getRequestEntity(resourceId, url, md5);
            if (entity == null) {
                return;
            }
            if (requestingMap.size() < MAX_CONCURRENT) {
                requestingMap.put(entity.resourceId, entity);
                startRequester(entity);
            } else {
                // addFirst only matters when no slot is free; otherwise the entity starts at once
                // either way.
                if (addFirst) {
                    waitingList.add(INDEX_FIRST, entity);
                } else {
                    waitingList.add(entity);
                }
            }
        }

        /**
         * If the id is already waiting, its existing entity (with its original url and md5, not
         * the new arguments) is taken off the list and returned, so run re-places it. For example,
         * enqueueFirst on an id queued at the tail moves it to the head.
         */
        private RequestEntity getRequestEntity(long resourceId, String url, String md5) {
            RequestEntity requestEntity = requestingMap.get(resourceId);

            if (requestEntity != null) {
                DebugLogger.logInfo(TAG, "getRequestEntity -- resource is requesting!");
                return null;
            }

            Iterator<RequestEntity> iterator = waitingList.iterator();
            while (iterator.hasNext()) {
                RequestEntity entity = iterator.next();
                if (entity.resourceId == resourceId) {
                    iterator.remove();
                    DebugLogger.logInfo(TAG, "getRequestEntity -- resource on waiting list!");
                    return entity;
                }
            }

            return new RequestEntity(resourceId, url, md5);
        }
    }

    private interface ResultCallback {
        void onSuccess(long resourceId, String unzipPath, String resultMd5);

        void onFailure(long resourceId);

        void onStart(long resourceId);
    }

    class RequestEntity {
        String url;
        String md5;
        long resourceId;

        RequestEntity(long resourceId, String url, String md5) {
            this.resourceId = resourceId;
            this.url = url;
            this.md5 = md5;
        }
    }

}
