/*
 * Builds the data sent with ad events. It makes a JSON object marked as an ad event that carries
 * refer and log_extra when present, and a string map for action reports.
 */
package com.garreza.plus.libadbanner

import android.text.TextUtils
import org.json.JSONObject

object AdEventBuilder {

    /**
     * 构建广告事件的JSON参数
     */
    fun buildLogEvent(refer: String, logExtra: String?): JSONObject {
        return JSONObject().apply {
            put("is_ad_event", "1")
            // Null or empty strings are left out entirely rather than written as empty values.
            if (!TextUtils.isEmpty(refer)) put("refer", refer)
            if (!TextUtils.isEmpty(logExtra)) put("log_extra", logExtra)
        }
    }

    /**
     * 构建事件上报参数
     */
    fun buildEventMap(action: String, adId: Long, adForm: String): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("action", action)
            if (adId != 0L) put("ad_id", adId.toString())
            // Only "photo" and "photo_album" set a type. For example, adForm "video" with adId 0
            // yields a map holding only action.
            when (adForm) {
                "photo" -> put("type", "picture")
                "photo_album" -> put("type", "category")
            }
        }
    }
}
