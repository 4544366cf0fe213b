/*
 * Wraps a single nullable URL, the element type of ImageResource.urlList.
 */
package com.garreza.plus.libadbanner

class UrlItem {
    var url: String? = null
}
