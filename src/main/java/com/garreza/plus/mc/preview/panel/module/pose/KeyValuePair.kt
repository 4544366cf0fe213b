/*
 * Pairs a string key with an untyped value read back by getData.
 */
package com.garreza.plus.mc.preview.panel.module.pose

class KeyValuePair(var key: String, var value: Any) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(): T {
        return value as T
    }
}
