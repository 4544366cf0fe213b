package com.garreza.plus.libadbanner.advideoweb

import java.io.Serializable

/**
 * The app a video ad offers for download ("app_model" extra of AdVidWebActivity); its landing
 * page then gets the download button.
 */
class AppAdParams(
        val appName: String,
        val packageName: String,
        val downloadUrl: String,
        val eventTag: String
) : Serializable
