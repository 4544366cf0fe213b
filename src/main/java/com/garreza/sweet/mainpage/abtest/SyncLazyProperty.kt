/*
 * A read-only property delegate that runs its block at most once under a lock, using
 * double-checked locking with null as the "not yet computed" marker. The block must return
 * non-null: a null result is stored as unset, so the block runs again on the next read, and the
 * final !! throws.
 */
package com.garreza.sweet.mainpage.abtest

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 线程安全的延迟初始化属性代理
 */
class SyncLazyProperty<T>(private val block: () -> T) : ReadOnlyProperty<Any?, T> {

    /**
     * Volatile lets a thread that checks outside the lock see a value that another thread fully
     * assigned.
     */
    @Volatile
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value == null) {
            synchronized(this) {
                // The second check inside the lock stops a thread that waited on the lock from
                // running block again.
                if (value == null) {
                    value = block()
                }
            }
        }
        return value!!
    }
}

fun <T> syncLazy(block: () -> T): ReadOnlyProperty<Any?, T> = SyncLazyProperty(block)
