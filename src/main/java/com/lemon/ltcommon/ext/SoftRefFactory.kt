/*
 * Builds a SoftReference to a value for the sofRef delegate.
 */
package com.lemon.ltcommon.ext

import java.lang.ref.SoftReference

internal object SoftRefFactory {

    fun <T : Any> createSoftRef(receiver: T): SoftReference<T> {
        return SoftReference(receiver)
    }
}
