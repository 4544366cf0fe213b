/*
 * Builds a WeakReference to a value for the weakRef delegate.
 */
package com.lemon.ltcommon.ext

import java.lang.ref.WeakReference

internal object WeakRefFactory {

    fun <T : Any> createWeakRef(receiver: T): WeakReference<T> {
        return WeakReference(receiver)
    }
}
