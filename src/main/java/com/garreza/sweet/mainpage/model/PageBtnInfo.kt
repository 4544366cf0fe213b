/*
 * Button record whose image, deeplink and project_name all default to empty strings.
 */
package com.garreza.sweet.mainpage.model

import android.support.annotation.Keep

@Keep
data class PageBtnInfo(
    val image: String = "",
    val deeplink: String = "",
    val project_name: String = ""
)
