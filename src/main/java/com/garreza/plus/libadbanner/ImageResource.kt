/*
 * One ad image with width and height defaulting to 0, plus a uri and URLs.
 */
package com.garreza.plus.libadbanner

class ImageResource {

    var height = 0
    var uri: String? = null
    var url: String? = null
    var urlList: MutableList<UrlItem>? = null
    var width = 0
}
