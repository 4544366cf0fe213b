/*
 * Computes a delegate's value on first read and returns the cached value afterwards.
 */
package com.garreza.plus.crash

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only delegate that creates its value once, guarded by double-checked locking.
 */
class SynchronizedLazy<T>(private val block: () -> T) : ReadOnlyProperty<Any?, T> {

    @Volatile
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // block must return non-null: a null result is not cached, so the next read runs block
        // again and the !! below throws.
        if (value == null) {
            synchronized(this) {
                if (value == null) {
                    value = block()
                }
            }
        }
        return value!!
    }
}
