/*
 * Lets callers add or remove ignore entries and test strings against them.
 */
package com.lm.components.network.ttnet.services.ignore

interface IgnoreParamsFilter {
    fun updateIgnoreAddCommomParamsList(ignoreElement: String, remove: Boolean = false)
    fun matchesIgnored(element: String): Boolean
}
