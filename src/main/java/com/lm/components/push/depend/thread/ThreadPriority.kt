package com.lm.components.push.depend.thread

/**
 * Priority of a task the push component hands to the host's thread pool.
 */
enum class ThreadPriority {
    IMMEDIATE, HIGH, NORMAL, LOW, BACKGROUND
}
