/*
 * Gives any non-null value weakRef and sofRef properties, each served by a LazyUtils delegate
 * built from the matching factory.
 */
package com.lemon.ltcommon.ext

import com.lemon.ltcommon.delegates.LazyUtils
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * 为对象提供弱引用和软引用，引用本身不会阻止 GC 回收该对象
 */


private val weakRefLazy = LazyUtils.lazy(WeakRefFactory::createWeakRef)

/**
 * The receiver is passed to getValue as thisRef, and the cast back to WeakReference<T> is
 * unchecked.
 */
@Suppress("UNCHECKED_CAST") val <T : Any> T.weakRef: WeakReference<T> get() = weakRefLazy.getValue(this, ::weakRefLazy) as WeakReference<T>

private val softRefLazy = LazyUtils.lazy(SoftRefFactory::createSoftRef)

@Suppress("UNCHECKED_CAST") val <T : Any> T.sofRef: SoftReference<T> get() = softRefLazy.getValue(this, ::softRefLazy) as SoftReference<T>
