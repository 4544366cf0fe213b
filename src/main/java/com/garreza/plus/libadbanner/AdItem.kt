/*
 * Holds one parsed ad as mutable fields that start null or zero. AdResponseParser fills one AdItem
 * from each element of the response's ad_item array. Label, image, video and share data go into
 * their own nested objects, and the flat track-URL lists keep only non-empty strings.
 */
package com.garreza.plus.libadbanner

class AdItem {

    var id: Long = 0L
    var type: String? = null
    var logExtra: String? = null

    var openUrl: String? = null
    var webUrl: String? = null
    var webTitle: String? = null
    var title: String? = null
    var appleId: String? = null
    var downloadUrl: String? = null
    var packageName: String? = null
    var source: String? = null
    var subTitle: String? = null

    var label: TextTag? = null


    var description: String? = null
    var imageList: List<ImageResource>? = null
    var videoInfo: AdTrackInfo? = null
    var trackUrlList: List<String>? = null
    var clickTrackUrlList: List<String>? = null
    var avatarUrl: String? = null

    var shareInfo: AdLinks? = null

    var showClose: Int = 0 //是否显示close按钮, 0-不显示, 1-显示
    var buttonText: String? = null
    var hideIfExists: Int = 0
    var displayType: Int = 0


}
