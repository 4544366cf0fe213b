package com.garreza.plus.libadbanner.advideoweb

import java.io.Serializable

/**
 * What AdVidWebActivity needs to show a video ad over its landing page ("video_model" extra):
 * the ad, its video and the web page under it.
 */
class VideoAdParams(
        val adId: Long,
        val logExtra: String,
        val webTitle: String,
        val videoId: String,
        val progressType: Int,
        val endType: Int,
        val webUrl: String
) : Serializable
