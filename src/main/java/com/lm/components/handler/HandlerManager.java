/*
 * Hands out Handlers bound to one of three lazily started HandlerThreads, or to the main looper,
 * chosen by ThreadMode. obtainHandler reuses a handler cached under a non-empty tag while its
 * looper thread is still alive, and otherwise builds a new TimedHandler. createHandler builds a
 * TimedHandler subclass by reflection on the same loopers. Both public methods lock the singleton,
 * so the looper getters that create and replace threads always run under that lock.
 */
package com.lm.components.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class HandlerManager {

    /**
     * Each thread backs every handler of its mode; the matching looper getter creates it on first
     * use and again whenever it is no longer alive.
     */
    private HandlerThread backgroundThread;
    private HandlerThread normalThread;
    private HandlerThread immediateThread;
    /**
     * Static map from tag to handler; entries are only overwritten, never removed.
     */
    private static Map<String, Handler> handlerCache = new HashMap<>();

    /**
     * The holder class is loaded on the first call, so the instance is built once without explicit
     * locking.
     */
    public static HandlerManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final HandlerManager instance = new HandlerManager();
    }

    private HandlerManager() {
    }

    /**
     * Example: two calls with (BACKGROUND, "net") return the same handler; a null or empty tag
     * returns a fresh, uncached TimedHandler every time.
     */
    public synchronized Handler obtainHandler(@NonNull ThreadMode threadMode, @Nullable String tag) {

        Handler ret;

        if (!TextUtils.isEmpty(tag) && handlerCache.containsKey(tag)) {
            ret = handlerCache.get(tag);

            // A handler whose looper thread has exited can no longer run messages, so a new one is
            // built and replaces the cache entry.
            if (ret != null && ret.getLooper().getThread().isAlive()) {
                return ret;
            }
        }

        ret = new TimedHandler(selectLooper(threadMode));

        if (!TextUtils.isEmpty(tag)) {
            handlerCache.put(tag, ret);
        }

        return ret;
    }

    /**
     * getConstructor finds only a public constructor taking exactly a Looper; any failure,
     * including the constructor throwing, is printed and null is returned, so callers must check
     * and cast.
     */
    public synchronized Object createHandler(@NonNull Class<? extends TimedHandler> clazz, @NonNull ThreadMode threadMode) {
        try {
            Constructor aClass = clazz.getConstructor(Looper.class);
            return aClass.newInstance(selectLooper(threadMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MAIN uses the app's main looper and starts no thread; a mode not matched falls back to the
     * NORMAL looper.
     */
    private Looper selectLooper(@NonNull ThreadMode threadMode) {

        switch (threadMode) {
            case IMMEDIATE:
                return getImmediateLooper();
            case BACKGROUND:
                return getBackgroundLooper();
            case NORMAL:
                return getNormalLooper();
            case MAIN:
                return Looper.getMainLooper();
        }

        return getNormalLooper();
    }

    /**
     * Not synchronized by itself; it is only safe under the lock held by obtainHandler and
     * createHandler.
     */
    private Looper getImmediateLooper() {
        if (immediateThread == null || !immediateThread.isAlive()) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // returning it right after start() is valid.
            immediateThread = new HandlerThread(ThreadMode.IMMEDIATE.name(), getThreadPriority(ThreadMode.IMMEDIATE));
            immediateThread.start();
        } else {
            Thread hdThread = immediateThread.getLooper().getThread();
            if (!hdThread.isAlive()) {
                hdThread.start();
            }
        }
        return immediateThread.getLooper();
    }

    private Looper getBackgroundLooper() {
        if (backgroundThread == null || !backgroundThread.isAlive()) {
            backgroundThread = new HandlerThread(ThreadMode.BACKGROUND.name(), getThreadPriority(ThreadMode.BACKGROUND));
            // As a daemon, this thread does not keep the JVM alive on exit.
            backgroundThread.setDaemon(true);
            backgroundThread.start();
        } else {
            Thread hdThread = backgroundThread.getLooper().getThread();
            if (!hdThread.isAlive()) {
                hdThread.start();
            }
        }
        return backgroundThread.getLooper();
    }

    private Looper getNormalLooper() {
        if (normalThread == null || !normalThread.isAlive()) {
            normalThread = new HandlerThread(ThreadMode.NORMAL.name(), getThreadPriority(ThreadMode.NORMAL));
            normalThread.start();
        } else {
            Thread hdThread = normalThread.getLooper().getThread();
            if (!hdThread.isAlive()) {
                hdThread.start();
            }
        }
        return normalThread.getLooper();
    }

    /**
     * The value is the Android thread priority given to the HandlerThread; modes not listed get
     * the default.
     */
    private static int getThreadPriority(@NonNull ThreadMode threadMode) {
        switch (threadMode) {
            case IMMEDIATE:
                return Process.THREAD_PRIORITY_FOREGROUND;
            case BACKGROUND:
                return Process.THREAD_PRIORITY_BACKGROUND;
            case NORMAL:
                return Process.THREAD_PRIORITY_DEFAULT;
        }

        return Process.THREAD_PRIORITY_DEFAULT;
    }

}
