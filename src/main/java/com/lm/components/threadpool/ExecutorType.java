package com.lm.components.threadpool;

/**
 * Executor kinds chosen by the kind of task; the comments on each entry give the intended use.
 */
public enum ExecutorType {
    /**
     * 适用于IO密集型的任务，文件读写、网络请求等涉及IO阻塞的操作
     */
    IO,
    /**
     * 适用于网络请求/下载相关操作
     */
    NETWORK,
    /**
     * 特殊的IO阻塞类型
     * 对于一些性能要求较高的查询操作，可优先于IO线程执行
     */
    DATABASE,
    /**
     * 适用于立即执行任务
     */
    IMMEDIATE,
    /**
     * 适用于执行时间短（1ms）,不涉及长时间阻塞的任务
     */
    HIGH,
    /**
     * 适用于执行极短时间(1ms)或不要求执行优先级的非阻塞任务
     */
    NORMAL,
    /**
     * 适用于后台执行对执行优先级无要求的非阻塞IO操作
     */
    LOW,
    /**
     * 适用于计算密集型的任务
     * 注意避免耗时过长，并在可能的情况下将其拆分
     */
    COMPUTE,
    /**
     * 适用于使用Scheduler统一线程调度的任务
     * 涉及同一类需串行执行的任务时使用
     */
    BACKGROUND,
    /**
     * 采用新的Schedulers
     */
    SCHEDULER;
}
