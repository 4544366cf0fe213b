/*
 * Backs Kotlin properties with SharedPreferences entries. The factories build private delegates
 * that open the named file lazily and pass every get and set to the getValue and setValue
 * extensions below, which choose the typed call from the value's runtime type.
 */
package com.garreza.plus.crash

import android.content.Context
import android.content.SharedPreferences
import com.garreza.sweet.common.core.FuCore
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Nothing is cached in the delegate: each read goes to the preferences and each assignment writes
 * to them.
 */
fun <V> readWritePreference(
    spName: String,
    key: String,
    defaultValue: V
): ReadWriteProperty<Any?, V> = ReadWritePreference(
    spName = spName,
    key = key,
    defaultValue = defaultValue
)

fun <V> readOnlyPreference(
    spName: String,
    key: String,
    defaultValue: V
): ReadOnlyProperty<Any?, V> = ReadOnlyPreference(
    spName = spName,
    key = key,
    defaultValue = defaultValue
)

@Suppress("UNCHECKED_CAST")
fun <V> SharedPreferences.getValue(key: String, defaultValue: V): V {
    // The branch follows the runtime type of defaultValue, so the default also fixes the stored
    // type: a default of 0 reads with getInt, 0L with getLong. A null default matches no branch
    // and throws IllegalArgumentException.
    return when (defaultValue) {
        is Long -> getLong(key, defaultValue).run { this as V }
        is Int -> getInt(key, defaultValue).run { this as V }
        is String -> getString(key, defaultValue).run { this as V }
        is Float -> getFloat(key, defaultValue).run { this as V }
        is Boolean -> getBoolean(key, defaultValue).run { this as V }
        else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Boolean]")
    }
}

@Suppress("UNCHECKED_CAST")
fun <V> SharedPreferences.setValue(key: String, value: V) {
    // Each call opens its own editor and finishes with apply, which updates the in-memory
    // preferences at once and writes to disk in the background; a null value throws.
    when (value) {
        is Long -> edit().putLong(key, value).apply()
        is Int -> edit().putInt(key, value).apply()
        is String -> edit().putString(key, value).apply()
        is Float -> edit().putFloat(key, value).apply()
        is Boolean -> edit().putBoolean(key, value).apply()
        else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Boolean]")
    }
}

private class ReadOnlyPreference<T : Any?, V>(
    spName: String,
    private val key: String,
    private val defaultValue: V
) : ReadOnlyProperty<T, V> {

    /**
     * Qualified because plain lazy in this package resolves to the local function; the file is
     * opened on first read, not when the delegate is built.
     */
    private val storage: SharedPreferences by kotlin.lazy {
        FuCore.getCore().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return storage.getValue(key, defaultValue)
    }
}

private class ReadWritePreference<T : Any?, V>(
    spName: String,
    private val key: String,
    private val defaultValue: V
) : ReadWriteProperty<T, V> {
    private val storage: SharedPreferences by kotlin.lazy {
        FuCore.getCore().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return storage.getValue(key, defaultValue)
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        storage.setValue(key, value)
    }
}
