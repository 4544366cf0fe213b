/*
 * A text label with color and type. type defaults to 0, and the other fields default to null.
 */
package com.garreza.plus.libadbanner

class TextTag {

    var color: String? = null
    var label: String? = null
    var text: String? = null
    var type = 0
}
