/*
 * Groups constant string keys for settings and business configuration entries in one shared
 * object.
 */
package com.lemon.dataprovider

object ConfigKeys {
    val SETTINGS_KEY = "settings"
    val STICKER_KEY = "businessSticker"
    val DEEPLINK_KEY = "businessDeeplink"
    val RESOURCES_PATH_KEY = "businessResourcesPath"
    val APPLINKS_KEY = "applinks"
}
