package com.lm.components.handler;

/**
 * MAIN uses the main looper; the other three each get a dedicated HandlerThread with the priority
 * noted.
 */
public enum ThreadMode {
    BACKGROUND,   // 后台任务低优先级,最低优先级THREAD_PRIORITY_BACKGROUND
    NORMAL,       // 默认优先级THREAD_PRIORITY_DEFAULT
    IMMEDIATE,   // 所有需要尽快执行完的任务, 优先级THREAD_PRIORITY_FOREGROUND
    MAIN;         // UI HANDLER
}
