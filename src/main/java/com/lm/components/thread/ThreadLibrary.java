package com.lm.components.thread;

/**
 * 线程模块：提供Handler和线程池的统一获取和管理。
 * Handler：
 * 提供 MAIN、BACKGROUND、IMMEDIATE、NORMAL 四种线程模式的Handler
 * ThreadPool：
 * 支持任务的执行，提交，延时执行，删除等操作
 */
public final class ThreadLibrary {
    /**
     * Private constructor: this class only holds module documentation and is never instantiated.
     */
    private ThreadLibrary() {
    }
}
