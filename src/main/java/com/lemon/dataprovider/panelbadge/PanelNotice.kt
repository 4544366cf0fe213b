/*
 * Holds a mutable notice key, show flag and source; reset restores the constructor defaults.
 */
package com.lemon.dataprovider.panelbadge

data class PanelNotice(
    var key: String = "",
    var show: Boolean = false,
    var source: String? = "user"
) {

    fun reset() {
        key = ""
        show = false
        source = "user"
    }
}
