/*
 * Holds app and device details that monitor initialization receives; every field is mutable, and
 * all but isOversea may be null.
 */
package com.lm.components.info

class AppInfo(
    var aid: String?,
    var deviceId: String?,
    var appVersion: String?,
    var channel: String?,
    var updateVersionCode:String?,
    var manifestVersionCode:String?,
    var versionCode:String?,
    var versionName:String?,
    var commonParams:Map<String,String>?,
    var sessionId: String?,
    var isOversea:Boolean
){
}
