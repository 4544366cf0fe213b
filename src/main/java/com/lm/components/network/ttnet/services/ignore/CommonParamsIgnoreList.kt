/*
 * Keeps a mutable list of substrings and reports whether a given string contains any of them.
 */
package com.lm.components.network.ttnet.services.ignore

class CommonParamsIgnoreList : IgnoreParamsFilter {
    private val ignoreList = mutableListOf<String>()
    override fun updateIgnoreAddCommomParamsList(ignoreElement: String, remove: Boolean) {
        if (remove)
            // remove drops only the first occurrence, while add allows duplicates, so an entry
            // added twice needs two removes.
            ignoreList.remove(ignoreElement)
        else
            ignoreList.add(ignoreElement)
    }
    override fun matchesIgnored(element: String): Boolean {
        for (i in ignoreList) {
            if (element.contains(i))
                return true
        }
        return false
    }
}
