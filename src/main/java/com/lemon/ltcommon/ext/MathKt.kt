/*
 * Receiver-style absolute-value wrappers that delegate to Math.abs for each numeric type.
 */
package com.lemon.ltcommon.ext

fun Int.abs(): Int {
    return Math.abs(this)
}

fun Long.abs(): Long {
    return Math.abs(this)
}

fun Float.abs(): Float {
    return Math.abs(this)
}

fun Double.abs(): Double {
    return Math.abs(this)
}
