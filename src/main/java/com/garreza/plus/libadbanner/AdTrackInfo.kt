/*
 * Holds tracking data for one ad. showDelay, skipSeconds, replayCount, endType and progressType
 * start at 0, and every other field, duration included, starts null.
 */
package com.garreza.plus.libadbanner

class AdTrackInfo {
    var duration: Long? = null
    var showDelay: Int? = 0
    var playTrackUrlList: List<String>? = null
    var clickTrackUrlList: List<String>? = null
    var videoId: String? = null
    var type: String? = null
    var skipSeconds: Int? = 0
    var replayCount: Int? = 0
    var endType: Int? = 0
    var progressType: Int? = 0
    var buttonText: String? = null
    var schema: String? = null
    var playOverTrackUrlList: List<String>? = null
}
