/*
 * Fetches settings when the network is up: reads the URL from SettingsManager's context, upgrades
 * http to https, fetches it through mNetwork and requires message to equal success. The data
 * object's default and app children then go into a d_2 on a c_2 marked successful; every other
 * path returns the plain c_2 made at the start.
 */
package com.lm.component.settings

import android.text.TextUtils
import com.bytedance.news.common.settings.api.b_2
import com.bytedance.news.common.settings.api.c_2
import com.bytedance.news.common.settings.api.d_2
import com.lm.component.settings.impl.SettingsLoggerImpl
import com.lm.component.settings.util.NetworkUtils
import org.json.JSONException
import org.json.JSONObject

class SettingsRequestService : b_2 {

    override fun ND(): c_2 {
        var result: c_2 = c_2()
        try {
            //检测网络环境
            if (!NetworkUtils.isNetworkAvailable(
                    SettingsManager.appContext!!.context)
            ) {
                return result
            }
            var url =
                StringBuilder().append(SettingsManager.appContext!!.url).toString()
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("https") && url.startsWith("http")) {
                    //强制https，此处尽可能的保证请求的安全性
                    url = url.replaceFirst("http", "https")
                }
            }


            val responseStr = SettingsManager.mNetwork.resolve(url)

            // A null or empty reply returns early without parsing.
            if (TextUtils.isEmpty(responseStr)) {
               return result
            }


            val responseObj = JSONObject(responseStr)
            if (!isApiSuccess(responseObj)) {
                return result
            }
            val dataObj = responseObj
                .optJSONObject("data")
            // With no data object, both children are null and d_2 receives two nulls.
            val settingsObj = dataObj?.optJSONObject("default")
            val appModelObj = dataObj?.optJSONObject("app")
            val update = d_2(appModelObj, settingsObj)
            val realResult = c_2()
            realResult.bKf = update
            realResult.success = true
            return realResult

        } catch (e: JSONException) {
            SettingsLoggerImpl.e("SettingsRequestServiceImpl", "Cannot approach here$e")
        } catch (e: Throwable) {
            SettingsLoggerImpl.e("SettingsRequestServiceImpl", "Cannot approach here$e")
        }
        return result
    }
    /**
     * True only when message equals success exactly; a null object or a missing key gives false.
     */
    fun isApiSuccess(retObj: JSONObject?): Boolean {
        if (retObj == null) {
            return false
        }
        val statusMessage: String = retObj.optString("message")
        return "success" == statusMessage
    }
}
