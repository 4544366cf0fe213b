/*
 * Runs HTTP scenes one at a time, in arrival order, on a dedicated handler thread, and passes each
 * result on to the caller's listener. The public enqueue and cancel calls only post messages.
 * SendQueueHandler turns those messages into enqueueEntry, removeByCallback and clearAll on that
 * thread, and those methods, with finishScene and startNext, are the only code that changes
 * pendingScenes, sceneEntries and runningScene. The queue registers itself as the running scene's
 * listener, forwards the result, then posts MSG_FINISH so the finished scene leaves the queue and
 * the next one starts.
 */
package com.garreza.sweet.common.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 队列方式的消息发送Scene
 */
public class SceneSendQueue implements HttpScene.HttpSceneListener {
    final static String TAG = "HttpSceneSendMsgQueue";

    /**
     * Message codes for SendQueueHandler; each one maps to one of the worker-thread methods below.
     */
    final static int MSG_ADD = 0;
    final static int MSG_FINISH = 1;
    final static int MSG_CANCEL_BY_CALLBACK = 2;
    final static int MSG_CANCEL_ALL = 3;

    Handler handler;

    /**
     * Scenes waiting to start, oldest first. A scene leaves this list when it starts but stays in
     * sceneEntries until it finishes or is cancelled.
     */
    List<HttpScene> pendingScenes = new LinkedList<>();
    Map<HttpScene, SendEntry> sceneEntries = new HashMap<>();
    /**
     * Null when idle. startNext only starts a request while this is null, so this queue has at
     * most one request in flight.
     */
    HttpScene runningScene = null;

    static class SendQueueHandler extends Handler {
        /**
         * Held weakly so that messages waiting on the looper thread do not keep the queue
         * reachable; once the queue is collected, handleMessage ignores every message.
         */
        WeakReference<SceneSendQueue> queueRef;

        public SendQueueHandler(Looper looper, SceneSendQueue queue) {
            super(looper);

            queueRef = new WeakReference<>(queue);
        }

        @Override
        public void handleMessage(Message msg) {
            if (queueRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ADD:
                    queueRef.get().enqueueEntry((SceneSendQueue.SendEntry)msg.obj);
                    break;

                case MSG_FINISH:
                    queueRef.get().finishScene((HttpScene)msg.obj);
                    break;

                case MSG_CANCEL_BY_CALLBACK:
                    queueRef.get().removeByCallback((HttpScene.HttpSceneListener)msg.obj);
                    break;

                case MSG_CANCEL_ALL:
                    queueRef.get().clearAll();
                    break;

                default:
                    break;
            }
        }
    }

    public SceneSendQueue() {
        // Each instance starts its own looper thread; getLooper blocks until that thread's looper
        // is ready, so the handler is never built on a null looper.
        HandlerThread thread = new HandlerThread("scenequeuethread");
        thread.start();
        handler = new SendQueueHandler(thread.getLooper(), this);
    }

    void enqueueEntry(SendEntry entry) {
        // The scene object is the map key, so a scene that is already pending or running is not
        // queued a second time.
        if (sceneEntries.containsKey(entry.scene)) {
            Logger2.error(TAG, "scene already in queue");
            return;
        }

        // Entries without a callback are dropped here, which lets onSuccess2 and onFailure2 call
        // entry.callback without a null check.
        if (entry.callback == null) {
            Logger2.error(TAG, "callback is null");
            return;
        }

        pendingScenes.add(entry.scene);
        sceneEntries.put(entry.scene, entry);
        Logger2.infoFormat(TAG, "add scene to queue, scene: %s, callback: %s, count: %d, mapCnt: %d",
                entry.name, entry.callback, pendingScenes.size(), sceneEntries.size());

        // Example: if A is running and B is added, startNext returns at once; B starts only after
        // A's MSG_FINISH has run finishScene.
        startNext();
    }

    //工作线程异步调用
    void startNext() {
        if (runningScene != null) {
            Logger2.debug(TAG, "already scene running, wait a minute");
            return;
        }

        if (pendingScenes.size() == 0) {
            Logger2.info(TAG, "no more scene need to do");
            return;
        }

        HttpScene scene = pendingScenes.get(0);
        SendEntry entry = sceneEntries.get(scene);
        runningScene = scene;
        pendingScenes.remove(0);
        // The queue becomes the scene's listener, so results pass through onSuccess2 and
        // onFailure2 before they reach entry.callback.
        scene.setListener(this);

        NetworkManager.getInstance().request(entry.scene, this);

        Logger2.infoFormat(TAG, "scene (%s) start do", entry.name);
    }

    /**
     * Callable from any thread: the entry is built here but is only added on the queue thread. If
     * callbackLooper is null, the result callback runs on whatever thread delivers the result to
     * the queue.
     */
    public void enqueue(HttpScene scene, String sceneName, HttpScene.HttpSceneListener resultCallback, Looper callbackLooper) {
        SendEntry entry = new SendEntry();
        entry.scene = scene;
        entry.name = sceneName;
        entry.callback = resultCallback;
        entry.looper = callbackLooper;

        Message msg = Message.obtain(handler, MSG_ADD, entry);
        msg.sendToTarget();
    }

    /**
     * Matches the listener by reference, not by equals, and removes both pending and running
     * entries for it.
     */
    public void cancelByCallback(HttpScene.HttpSceneListener callback) {
        Message msg = Message.obtain(handler, MSG_CANCEL_BY_CALLBACK, callback);
        msg.sendToTarget();
    }

    public void cancelAll() {
        Message msg = Message.obtain(handler, MSG_CANCEL_ALL);
        msg.sendToTarget();
    }

    //工作线程异步调用
    void removeByCallback(HttpScene.HttpSceneListener callback) {
        SendEntry entry = null;
        // Each pass rescans from the start and removes one match outside the iterator, so the map
        // is never changed while it is being iterated. For example, three entries sharing the
        // callback take three removing passes, then a fourth pass that finds none and exits.
        while (true) {
            Iterator<SendEntry> iter = sceneEntries.values().iterator();
            entry = null;
            while (iter.hasNext()) {
                entry = iter.next();
                if (callback == entry.callback) {
                    break;
                }

                entry = null;
            }

            if (entry == null) {
                Logger2.infoFormat(TAG, "can't find item, callback: %s", callback);
                break;
            }

            SendEntry finished = sceneEntries.get(entry.scene);
            if (finished == null) {
                Logger2.info(TAG, "can't find scene item for scene name: " + entry.scene);
                break;
            }

            Logger2.infoFormat(TAG, "scene name(%s) finish", finished.name);

            pendingScenes.remove(entry.scene);
            // Clearing runningScene lets startNext launch the next scene while the cancelled
            // request is still out; its later result finds no entry and is ignored.
            if (runningScene == entry.scene) {
                runningScene = null;
            }
            sceneEntries.remove(entry.scene);
        }

        startNext();
    }

    //工作线程异步调用
    void finishScene(HttpScene scene) {
        SendEntry entry = sceneEntries.get(scene);
        if (entry == null) {
            Logger2.info(TAG, "can't find scene item for scene name: " + scene);
            return;
        }

        Logger2.infoFormat(TAG, "scene name(%s) finish", entry.name);

        // Usually a no-op, since startNext already took the scene off the list; removing the map
        // entry is what drops the scene.
        pendingScenes.remove(scene);
        runningScene = null;
        sceneEntries.remove(scene);

        startNext();
    }

    //工作线程异步调用
    void clearAll() {
        Logger2.info(TAG, "cancelAllInWorkThread");
        sceneEntries.clear();
        runningScene = null;
        pendingScenes.clear();
    }

    @Override
    public void onSuccess2(final HttpScene scene, final JSONObject result) {
        final SendEntry entry = sceneEntries.get(scene);
        if (entry == null) {
            return;
        }

        // With a looper, the callback is posted to that looper; without one, it runs synchronously
        // on the thread that called this method.
        if (entry.looper != null) {
            Handler handler = new Handler(entry.looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    entry.callback.onSuccess2(scene, result);
                }
            });
        } else {
            entry.callback.onSuccess2(scene, result);
        }

        // Sent right after the post, so the next scene may start before the posted callback has
        // run on its looper.
        postFinish(scene);
    }

    @Override
    public void onFailure2(final HttpScene scene, final JSONObject result) {
        final SendEntry entry = sceneEntries.get(scene);
        if (entry == null) {
            return;
        }

        if (entry.looper != null) {
            Handler handler = new Handler(entry.looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    entry.callback.onFailure2(scene, result);
                }
            });
        } else {
            entry.callback.onFailure2(scene, result);
        }

        postFinish(scene);
    }

    /**
     * Routes the removal onto the queue thread instead of changing the collections from the thread
     * that delivered the result.
     */
    void postFinish(HttpScene scene) {
        Message msg = Message.obtain(handler, MSG_FINISH, scene);
        msg.sendToTarget();
    }

    /**
     * One queued request: the scene, a name used only in logs, the listener to notify, and the
     * optional looper to notify it on.
     */
    class SendEntry {
        HttpScene scene;
        String name;

        HttpScene.HttpSceneListener callback;
        Looper looper;

        HttpScene.HttpSceneListener resultCallback;
    }
}
