/*
 * Runs HTTP scenes on a shared OkHttp client and tracks, per listener, which scenes are still
 * unfinished so they can be cancelled together. The public calls and finish notifications only
 * post messages. SceneQueueHandler applies them on one dedicated HandlerThread, so runningScenes
 * is read and changed from that thread alone. A start binds the scene and records it; a finish or
 * a cancel removes it, and a listener's set is dropped once it is empty.
 */
package com.garreza.sweet.common.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import com.garreza.sweet.common.http.network.NetworkManager;

/**
 * Http Scene队列
 */
public class SceneQueue {
    final static String TAG = "HttpSceneQueue";
    final static int MSG_START = 1;
    final static int MSG_CANCEL = 2;

    final static int MSG_CANCEL_ALL = 3;
    final static int MSG_FINISH = 4;

    /**
     * Scenes receive this listener in bind. Whatever thread reports completion, the bookkeeping
     * update is posted to the handler thread instead of touching runningScenes directly.
     */
    SceneFinishListener listener = new SceneFinishListener() {
        @Override
        public void onSceneFinished(HttpScene scene, HttpScene.HttpSceneListener callback) {
            SceneEntry entry = new SceneEntry();
            entry.scene = scene;
            entry.callback = callback;

            handler.sendMessage(handler.obtainMessage(MSG_FINISH, entry));
        }
    };

    OkHttpClient httpClient;
    Scheduler scheduler;

    //callback对应的未完成request
    Map<HttpScene.HttpSceneListener, Set<HttpScene>> runningScenes;
    Handler handler;

    public SceneQueue() {
        // With zero core threads and a SynchronousQueue, each task goes to an idle thread or to a
        // new one, and idle threads exit after 60 seconds. The same executor backs both the OkHttp
        // dispatcher and the Rx scheduler.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));

        List<Dispatcher> dispatchers = new ArrayList<>(1);
        dispatchers.add(new Dispatcher(executor));

        List<Interceptor> interceptors = new ArrayList<>(1);
        interceptors.add(new RequestLoggingInterceptor());

        this.httpClient = NetworkManager.getInstance().createOkHttpClient(interceptors, dispatchers);
        this.scheduler = Schedulers.from(executor);

        runningScenes = new HashMap<>();

        HandlerThread thread = new HandlerThread("scenequeuethread");
        thread.start();
        handler = new SceneQueueHandler(thread.getLooper(), this);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void startScene(HttpScene scene, HttpScene.HttpSceneListener callback) {
        SceneEntry entry = new SceneEntry();
        entry.scene = scene;
        entry.callback = callback;

        handler.sendMessage(handler.obtainMessage(MSG_START, entry));
    }

    /**
     * Cancels every unfinished scene that was started with this exact listener object, since the
     * map is keyed by the listener.
     */
    public void cancelScene(HttpScene.HttpSceneListener callback) {
        handler.sendMessage(handler.obtainMessage(MSG_CANCEL, callback));
    }

    public void cancelAll() {
        handler.sendMessage(handler.obtainMessage(MSG_CANCEL_ALL));
    }

    /**
     * Sets the listener, binds the scene, then adds it to its callback's set. Starting the same
     * scene twice for one callback throws on the handler thread.
     */
    void handleStart(SceneEntry entry) {
        entry.scene.setListener(entry.callback);
        entry.scene.bind(httpClient, listener);

        Set<HttpScene> set = runningScenes.get(entry.callback);
        if (set == null) {
            set = new HashSet<>();
            runningScenes.put(entry.callback, set);
        }

        if (set.contains(entry.scene)) {
            throw new RuntimeException("scene is already in running");
        }
        set.add(entry.scene);
    }

    /**
     * Cancels calls at the client dispatcher level and leaves runningScenes as it is.
     */
    void handleCancelAll() {
        httpClient.dispatcher().cancelAll();
    }

    void handleCancel(HttpScene.HttpSceneListener callback) {
        Set<HttpScene> set = runningScenes.get(callback);
        if (set == null) {
            return;
        }

        for (HttpScene scene : set) {
            scene.cancel();
        }
        runningScenes.remove(callback);
    }

    /**
     * Runs for MSG_FINISH. A callback already removed by handleCancel has no set, so a late finish
     * for it is ignored.
     */
    void finishScene(SceneEntry entry) {
        Set<HttpScene> set = runningScenes.get(entry.callback);
        if (set == null) {
            return;
        }

        set.remove(entry.scene);
        if (set.size() == 0) {
            runningScenes.remove(entry.callback);
        }
    }

    static class SceneEntry {
        HttpScene scene;
        HttpScene.HttpSceneListener callback;
    }

    public interface SceneFinishListener {
        void onSceneFinished(HttpScene scene, HttpScene.HttpSceneListener callback);
    }

    static class SceneQueueHandler extends Handler {
        public SceneQueueHandler(Looper looper, SceneQueue queue) {
            super(looper);
            queueRef = new WeakReference<>(queue);
        }

        /**
         * The weak reference lets the queue be collected while its thread still holds the handler;
         * any message that arrives after that is dropped.
         */
        WeakReference<SceneQueue> queueRef;

        @Override
        public void handleMessage(Message msg) {
            SceneQueue queue = queueRef.get();
            if (queue == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START:
                    queue.handleStart((SceneEntry) msg.obj);
                    break;
                case MSG_CANCEL:
                    queue.handleCancel((HttpScene.HttpSceneListener) msg.obj);
                    break;
                case MSG_CANCEL_ALL:
                    queue.handleCancelAll();
                    break;
                case MSG_FINISH:
                    queue.finishScene((SceneEntry) msg.obj);
                default:
                    break;
            }
        }
    }
}
