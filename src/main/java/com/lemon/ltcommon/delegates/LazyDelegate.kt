/*
 * Computes a value for each owner object on first read and keeps it in the shared LazyUtils store,
 * keyed by owner and then by property. Null results are stored as LazyUtils' null marker, because
 * ConcurrentHashMap refuses null, and become null again on read. Writes replace the stored value.
 */
package com.lemon.ltcommon.delegates

import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyDelegate<in T : Any, R>(valueFactory: (T) -> R) : ReadWriteProperty<T, R> {

    private val initializer: (T) -> R = valueFactory

    private fun getValue(thisRef: T): Any {
        return initializer(thisRef) ?: LazyUtils.getNullMarker()

    }

    private fun storeValue(thisRef: T, property: KProperty<*>, value: Any, ifAbsent: Boolean) {
        val storedValue =
            LazyUtils.getValueStore()[thisRef] ?: ConcurrentHashMap<KProperty<*>, Any>()

        val usedMap =
            LazyUtils.getValueStore().putIfAbsent(thisRef, storedValue) ?: storedValue

        // Reads store with putIfAbsent, so a value that another write stored first is kept. The
        // getter still returns its own freshly computed value.
        if (ifAbsent) usedMap.putIfAbsent(property, value)
        else usedMap.put(property, value)
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        storeValue(thisRef, property, value ?: LazyUtils.getNullMarker(), false)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): R {
        var storedValue = LazyUtils.getValueStore()[thisRef]?.get(property)

        if (storedValue == null) {
            storedValue = getValue(thisRef)
            storeValue(thisRef, property, storedValue, true)
        }

        @Suppress("UNCHECKED_CAST")
        return if (storedValue === LazyUtils.getNullMarker()) null as R else storedValue as R
    }

}
