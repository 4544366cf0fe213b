/*
 * String keys named for the last ad show time and the ad show count.
 */
package com.garreza.plus.splash

object SplashKeys {
    const val LAST_AD_SHOW_TIME_KEY = "key_last_ad_show_tm"
    const val AD_SHOW_COUNT_KEY = "key_ad_show_count"
}
