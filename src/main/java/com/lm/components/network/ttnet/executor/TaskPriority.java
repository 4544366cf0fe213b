/*
 * Priority levels that callers pass to TaskExecutor.post and postDelayed.
 */
package com.lm.components.network.ttnet.executor;

public enum TaskPriority {

    IO,
    NETWORK,
    DATABASE,
    IMMEDIATE,
    HIGH,

    NORMAL,

    LOW,

    COMPUTE,

    BACKGROUND,
    SCHEDULER,
}
