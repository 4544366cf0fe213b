package com.lemon.ltcommon.delegates

import com.lemon.ltcommon.collection.ObjectMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

object LazyUtils {

    /**
     * Shared by every LazyDelegate, keyed by owner object and then by property.
     */
    private val valueStore = ObjectMap<Any, ConcurrentHashMap<KProperty<*>, Any>>()

    // This is used instead of null to allow storing a null value in maps (as ConcurrentHashMap doesn't accept null)
    private val nullMarker = Any()

    fun getNullMarker(): Any {
        return nullMarker
    }


    fun getValueStore(): ObjectMap<Any, ConcurrentHashMap<KProperty<*>, Any>> {
        return valueStore
    }


    /**
     * Builds a delegate whose value is computed from its owner on first read.
     */
    fun <T : Any, R : Any?> lazy(valueFactory: (T) -> R) =
        LazyDelegate<T, R>(valueFactory)


}
