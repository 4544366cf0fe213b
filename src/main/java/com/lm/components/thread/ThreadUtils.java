package com.lm.components.thread;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.lm.components.handler.HandlerManager;
import com.lm.components.handler.ThreadMode;
import com.lm.components.handler.TimedHandler;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.threadpool.RxSchedulers;
import com.lm.components.threadpool.ThreadPoolManager;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程管理工具，提供了对Handler和ThreadPool两方面的支持：
 * 1.对MAIN，BACKGROUND，IMMEDIATE，NORMAL四种Handler的获取
 * 2.对线程池的任务执行，提交，删除，获取对应Executor的支持
 */
public final class ThreadUtils {

    private ThreadUtils() {
        // Throwing rather than leaving the body empty also blocks instantiation through
        // reflection.
        throw new IllegalStateException("No instances!");
    }

    /**
     * 获取主线程的Handler，不指定name
     */
    public static Handler getMainHandler() {
        // A null name requests the shared unnamed handler for this mode; the named variants pass
        // the caller's name instead.
        return HandlerManager.getInstance().obtainHandler(ThreadMode.MAIN, null);
    }

    /**
     * 获取主线程的Handler，使用自定义name
     *
     * @param name 自定义名称
     */
    public static Handler getNamedMainHandler(@NonNull String name) {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.MAIN, name);
    }

    /**
     * 获取后台线程的Handler，不指定name
     */
    public static Handler getBackgroundHandler() {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.BACKGROUND, null);
    }

    /**
     * 获取后台线程的Handler，使用自定义name
     *
     * @param name 自定义名称
     */
    public static Handler getNamedBackgroundHandler(@NonNull String name) {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.BACKGROUND, name);
    }

    /**
     * 获取IMMEDIATE类型的Handler，不指定name
     */
    public static Handler getImmediateHandler() {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.IMMEDIATE, null);
    }

    /**
     * 获取IMMEDIATE类型的Handler，使用自定义name
     *
     * @param name 自定义名称
     */
    public static Handler getNamedImmediateHandler(@NonNull String name) {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.IMMEDIATE, name);
    }

    /**
     * 获取NORMAL类型的Handler，不指定name
     */
    public static Handler getHandler() {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.NORMAL, null);
    }

    /**
     * 获取NORMAL类型的Handler，使用自定义name
     *
     * @param name 自定义名称
     */
    public static Handler getNamedHandler(@NonNull String name) {
        return HandlerManager.getInstance().obtainHandler(ThreadMode.NORMAL, name);
    }

    /**
     * 获取Helper对象
     *
     * @param helperClass 要获取的Helper的Class对象
     * @param threadMode  线程类型
     * @return Helper对象
     */
    public static Object obtainHelper(@NonNull Class<? extends TimedHandler> helperClass, @NonNull ThreadMode threadMode) {
        // Like the other entry points this method is static, since the constructor always throws.
        return HandlerManager.getInstance().createHandler(helperClass, threadMode);
    }

    /**
     * 只执行不返回结果的简单任务
     *
     * @param task     任务
     * @param taskName 任务名称
     */
    public static void executeTask(Runnable task, String taskName) {
        // A delay of 0 runs the task without scheduling; the delayed variants pass the caller's
        // delay through unchanged.
        ThreadPoolManager.getInstance().execute2(task, taskName, ExecutorType.NORMAL, 0);
    }

    /**
     * 执行任务，可以对任务指定类型
     *
     * @param task         任务
     * @param taskName     任务名称
     * @param executorType 任务类型
     */
    public static void executeTaskWithType(Runnable task, String taskName, ExecutorType executorType) {
        ThreadPoolManager.getInstance().execute2(task, taskName, executorType, 0);
    }

    /** Same as executeTaskWithType. */
    public static void execute(Runnable task, String taskName, ExecutorType executorType) {
        executeTaskWithType(task, taskName, executorType);
    }

    /** Runs the task on the background pool. */
    public static void runOnBackground(Runnable task, String taskName) {
        executeTaskWithType(task, taskName, ExecutorType.BACKGROUND);
    }

    /**
     * 提交任务，返回Future，可以根据需求选择是否关注Future结果
     *
     * @param task     任务
     * @param taskName 任务名称
     * @return 任务的Future
     */
    public static Future<?> submitTask(Runnable task, String taskName) {
        // Submitting returns a Future the caller may cancel or wait on, while execute2 gives no
        // handle back.
        return ThreadPoolManager.getInstance().submit2(task, taskName, ExecutorType.NORMAL);
    }

    /**
     * 提交任务，返回Future，可以根据需求选择是否关注Future结果
     *
     * @param task         任务
     * @param taskName     任务名称
     * @param executorType 任务类型
     * @return 任务的Future
     */
    public static Future<?> submitTaskWithType(Runnable task, String taskName, ExecutorType executorType) {
        return ThreadPoolManager.getInstance().submit2(task, taskName, executorType);
    }

    /** Same as submitTaskWithType. */
    public static Future<?> submitTask(Runnable task, String taskName, ExecutorType executorType) {
        return submitTaskWithType(task, taskName, executorType);
    }

    /**
     * 延时执行任务
     *
     * @param task       任务
     * @param taskName   任务名称
     * @param delayMills 执行任务的延时
     */
    public static void executeDelayed(Runnable task, String taskName, long delayMills) {
        ThreadPoolManager.getInstance().execute2(task, taskName, ExecutorType.NORMAL, delayMills);
    }

    /**
     * 延时执行任务
     *
     * @param task         任务
     * @param taskName     任务名称
     * @param executorType 任务类型
     * @param delayMills   任务执行的延时
     */
    public static void executeDelayedWithType(Runnable task, String taskName, ExecutorType executorType, long delayMills) {
        ThreadPoolManager.getInstance().execute2(task, taskName, executorType, delayMills);
    }

    /**
     * 移除任务
     *
     * @param task 任务
     */
    public static void removeTask(Runnable task) {
        // Removal is keyed on the Runnable instance, so callers must pass the same object they
        // scheduled, not an equal copy.
        ThreadPoolManager.getInstance().remove2(task);
    }

    /**
     * 获取线程池
     *
     * @param executorType 要获取的线程池
     * @return 线程池
     */
    public static ThreadPoolExecutor getExecutor(ExecutorType executorType) {
        return ThreadPoolManager.getInstance().getExecutor(executorType);
    }

    /**
     * 获取定时任务线程池
     *
     * @return SCHEDULER类型的线程池
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        // The cast relies on the SCHEDULER pool being a ScheduledThreadPoolExecutor; any other
        // executor type would throw ClassCastException here.
        return (ScheduledThreadPoolExecutor) ThreadPoolManager.getInstance().getExecutor(ExecutorType.SCHEDULER);
    }

    /**
     * 初始化RxSchedulers的hook
     */
    public static void initExecutors() {
        // Call once early in startup so Rx schedulers are hooked before any Rx work is scheduled.
        RxSchedulers.initHooks();
    }

    public static void runOnUIThread(Runnable runnable) {
        // Always posts to the main handler, even when already on the main thread, so the runnable
        // runs later rather than inline.
        ThreadUtils.getMainHandler().post(runnable);
    }
}
