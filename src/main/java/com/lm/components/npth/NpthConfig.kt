/*
 * Holds the app and user identity handed to the crash reporter. toMap copies just the six build
 * fields into a new HashMap; device, user and session ids go through NpthInitParams getters, and
 * isOverSeas only picks endpoints in init.
 */
package com.lm.components.npth

data class NpthConfig(
    val aid: Int,
    val updateVersionCode: Int,
    val versionCode: String,
    val appVersion: String,
    val channel: String,
    val releaseBuild: String,
    val deviceId: String,
    val userId: String,
    val sessionId: String,
    val isOverSeas: Boolean = false
) {
  fun toMap(): Map<String, Any> {
    val map = HashMap<String, Any>()
    map["aid"] = aid
    map["update_version_code"] = updateVersionCode
    map["version_code"] = versionCode
    map["app_version"] = appVersion
    map["channel"] = channel
    map["release_build"] = releaseBuild
    return map
  }
}
