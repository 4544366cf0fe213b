/*
 * Holds the latest home-page JSON text, its Gson-parsed MainPageData, and four built-in button
 * entries. parseJson replaces both stored values; getFirstBgImage reads the first background
 * image, returning null instead of throwing.
 */
package com.garreza.sweet.mainpage.manager

import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.model.DefaultBtnInfo
import com.google.gson.Gson

object DataManager {
    var rawJson: String = "{}"
    var mainPageData: MainPageData? = null

    /**
     * Each entry pairs a drawable, a deep link and a display label.
     */
    val defaultItems = arrayOf(
        DefaultBtnInfo(
            R.drawable.home_img_hot_q,
            "ulike://main/looks?label_id=1000052",
            "热门风格"
        ),
        DefaultBtnInfo(R.drawable.home_img_filter_q, "ulike://main/filter", "质感滤镜"),
        DefaultBtnInfo(R.drawable.home_img_pose_q, "ulike://main/pose", "百变姿势"),
        DefaultBtnInfo(R.drawable.home_img_beauty_q, "ulike://editor", "人像精修")
    )

    fun parseJson(jsonString: String) {
        // The raw text is saved before parsing, so on a parse failure rawJson holds the new text
        // while mainPageData keeps its previous value.
        rawJson = jsonString
        try {
            mainPageData = Gson().fromJson(jsonString, MainPageData::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun getFirstBgImage():String?{
        return try {
            // An empty bg list makes get(0) throw; the catch turns that into null.
            mainPageData?.bg?.get(0)?.image
        }catch (t:Throwable){
            t.printStackTrace()
            null
        }
    }
}
