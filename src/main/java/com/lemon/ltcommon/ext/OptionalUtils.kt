/*
 * Runs a block only under a condition and wraps its result in a ValueHolder, returning null when
 * the block is skipped.
 */
package com.lemon.ltcommon.ext

object OptionalUtils {

    fun <T> runIf(checked: Boolean, block: () -> T): ValueHolder<T>? {
        return if (checked) ValueHolder<T>(block()) else null
    }

    fun <T> runIfTrue(checked: Boolean, block: () -> T): ValueHolder<T>? {
        return if (checked) ValueHolder<T>(block()) else null
    }

    fun <T> runUnless(checked: Boolean, block: () -> T): ValueHolder<T>? {
        return if (!checked) ValueHolder<T>(block()) else null
    }

    /**
     * Only a null holder triggers the fallback; a holder wrapping a null value still returns that
     * null.
     */
    fun <T> getOrElse(holder: ValueHolder<T>?, block: () -> T): T {
        return if (holder == null) block() else holder.value
    }
}
