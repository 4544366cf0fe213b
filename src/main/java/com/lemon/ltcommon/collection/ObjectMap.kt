package com.lemon.ltcommon.collection

import java.util.WeakHashMap

/**
 * A thread-safe map keyed by objects that does not keep its keys alive: an entry goes away once
 * its key is no longer reachable elsewhere (LazyUtils keeps per-object property values here).
 */
class ObjectMap<K : Any, V : Any> {
    private val map = WeakHashMap<K, V>()

    operator fun get(key: K): V? = synchronized(map) { map[key] }

    /**
     * Stores value unless the key already has one. Returns the value that was there before, or
     * null when this call stored value.
     */
    fun putIfAbsent(key: K, value: V): V? = synchronized(map) {
        val old = map[key]
        if (old == null) map[key] = value
        old
    }
}
