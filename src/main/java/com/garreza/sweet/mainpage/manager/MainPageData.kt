/*
 * The Gson target for the home-page JSON; @Keep stops shrinking from renaming the fields that
 * reflection maps by name.
 */
package com.garreza.sweet.mainpage.manager

import android.support.annotation.Keep
import com.garreza.sweet.mainpage.model.PageBtnInfo
import com.garreza.sweet.mainpage.model.PageInfo

@Keep
data class MainPageData(
    val items: List<PageBtnInfo>, // 主页按钮列表
    val bg: List<PageInfo> // 主页背景列表
)
