/*
 * Bundles client, device, build and platform details into one value. Only language and versionInfo
 * can be reassigned after construction; every other property is fixed.
 */
package com.lm.components.network.ttnet

class AppInfo constructor(
    var language: String?,
    val platform: String,
    val clientVersion: String,
    val ssId: String,
    val deviceId: String,
    val installId: String,
    val systemVersion: String,
    val channel: String,
    val uniquePsuedoID: String,
    val location: String,
    val appVersionNameCode: String,
    val userId: String,
    val isDebug: Boolean,
    val gpuRender: String,
    var versionInfo: VersionInfo
)
