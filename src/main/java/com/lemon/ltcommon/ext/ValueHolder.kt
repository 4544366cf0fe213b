/*
 * Read-only box for one value, which may itself be null.
 */
package com.lemon.ltcommon.ext

class ValueHolder<out T> constructor(val value: T)
