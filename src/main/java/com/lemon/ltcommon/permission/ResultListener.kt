/*
 * Callback contract reporting a success or an error, both carrying a value of type T.
 */
package com.lemon.ltcommon.permission

interface ResultListener<T> {
    fun onSuccess(value: T)
    fun onError(value: T)
}
