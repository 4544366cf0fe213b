/*
 * Holds the optional download, open, share and web URLs of one ad, each null until set.
 */
package com.garreza.plus.libadbanner

class AdLinks {

    var downloadUrl: String? = null
    var openUrl: String? = null
    var shareUrl: String? = null
    var webUrl: String? = null
}
