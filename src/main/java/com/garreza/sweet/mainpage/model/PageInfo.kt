/*
 * Page record with image, links and project_name; start_time and end_time default to zero.
 */
package com.garreza.sweet.mainpage.model

import android.support.annotation.Keep

@Keep
data class PageInfo(
    val image: String = "",
    val applink: String = "",
    val deeplink: String = "",
    val project_name: String = "",
    val start_time: Long = 0,
    val end_time: Long = 0
)
