/*
 * Hands out a new InitOnceDelegate for a property that is assigned once before it is read.
 */
package com.lemon.ltcommon.delegates

import kotlin.properties.ReadWriteProperty

class LazyFactory {

    companion object {
        fun <T> createLazy(): ReadWriteProperty<Any?, T> {
            return InitOnceDelegate<T>()
        }
    }

}
