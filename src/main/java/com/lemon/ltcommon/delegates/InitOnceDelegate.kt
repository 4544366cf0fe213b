/*
 * Property delegate that allows one non-null assignment and throws if the property is read before
 * any value is set.
 */
package com.lemon.ltcommon.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InitOnceDelegate<T> : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Only a stored non-null value blocks writes. Assigning null leaves the property writable,
        // and reads still throw.
        if (this.value != null) throw IllegalStateException("${property.name} is already initialized!")
        this.value = value
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("${property.name} is not initialized!")
    }

}
