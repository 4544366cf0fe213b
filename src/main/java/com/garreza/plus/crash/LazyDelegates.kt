/*
 * Exposes SynchronizedLazy as a read-only delegate built from a block.
 */
package com.garreza.plus.crash

import kotlin.properties.ReadOnlyProperty

fun <T> lazy(block: () -> T): ReadOnlyProperty<Any?, T> = SynchronizedLazy(block)
