/*
 * Bundles an app id, a name and four version strings; only the id and the name are mutable.
 */
package com.lm.components.network.ttnet

data class VersionInfo(
    var appId: Int,
    var appName: String,
    val manifestVersionCode: String,
    val updateVersionCode: String,
    val versionName: String,
    val versionCode: String
)
