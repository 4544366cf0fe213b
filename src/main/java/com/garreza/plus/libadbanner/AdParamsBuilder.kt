/*
 * Collects app, device and network details for ad requests and returns them either as a map or as
 * a ready query string. Both public builders draw on the same private helpers, and each looks up
 * carrier data once, so mcc_mnc and carrier always come from the same TelephonyManager read. The
 * object holds no state, so every call reads current values. The query string leaves out the
 * null-valued keys, adds app_name and takes ad_from from the caller.
 */
package com.garreza.plus.libadbanner

import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.compatibility.DeviceInfo
import com.garreza.sweet.common.config.AppConfig
import com.garreza.sweet.common.constants.Constants
import com.bytedance.common.utility.p
import com.bytedance.common.utility.v
import com.lm.components.utils.PrefUtils

object AdParamsBuilder {

    /**
     * Keys with no value are still put into the map with null, so consumers see the full key set.
     * ad_count and ad_from are fixed at 1 and "photo".
     */
    fun getParams(context: Context): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        map["vid"] = null
        map["version_name"] = getVersionName(context)
        map["version_code"] = getVersionCode(context)
        // Truncates to at most 16 characters: a 20-character uuid keeps its first 16, a shorter
        // one is kept whole. A null uuid stays null here, unlike in buildQueryString.
        map["uuid"] = DeviceInfo.getUuid(context)?.let {
            if (it.length > 16) it.substring(0, 16) else it
        }
        map["update_version_code"] = "28204"
        map["resolution"] = getResolution(context)
        map["os_version"] = Build.VERSION.RELEASE
        map["os_api"] = Build.VERSION.SDK_INT
        map["openudid"] = DeviceInfo.getOpenUdid(context)
        // Read once and reused for both mcc_mnc and carrier so the two values match.
        val carrierInfo = getNetworkInfo(context)
        map["mcc_mnc"] = carrierInfo.mccMnc
        map["manifest_version_code"] = getVersionCode(context)
        map["language"] = DeviceInfo.getAppLanguage()
        map["iid"] = AppContextHolder.getInstance().installId
        map["idfv"] = null
        map["idfa"] = null
        map["dpi"] = v.getDpi(context)
        map["device_type"] = Build.MODEL
        map["device_platform"] = "android"
        map["device_id"] = AppContextHolder.getInstance().deviceId
        map["device_brand"] = Build.BRAND
        map["channel"] = getChannel()
        map["carrier"] = carrierInfo.carrier
        map["aid"] = AppConfig.getVersionCode()
        map["ac"] = getNetworkType(context)
        map["ab_version"] = null
        map["ab_group"] = null
        map["ab_client"] = null
        map["ad_count"] = 1
        map["ad_from"] = "photo"

        return map
    }

    /**
     * Device model, brand and carrier are URL-encoded; other values are appended as-is. adFrom goes last, exactly as
     * passed.
     */
    fun buildQueryString(context: Context, adFrom: String): String {
        // A null uuid becomes "" here and then "unknown" on the next line, so the uuid parameter
        // is never empty.
        val uuid = DeviceInfo.getUuid(context)?.let {
            if (it.length > 16) it.substring(0, 16) else it
        } ?: ""

        val uuidValue = if (TextUtils.isEmpty(uuid)) "unknown" else uuid
        val carrierInfo = getNetworkInfo(context)

        // The result begins with "?" and is meant to be appended to a URL that has no query yet.
        // Values other than the three encoded ones go in raw, so any character such as '&' or a
        // space in them stays unescaped.
        return buildString {
            append("?")
            append("version_name=${getVersionName(context)}")
            append("&version_code=${getVersionCode(context)}")
            append("&uuid=$uuidValue")
            append("&update_version_code=28204")
            append("&resolution=${getResolution(context)}")
            append("&os_version=${Build.VERSION.RELEASE}")
            append("&os_api=${Build.VERSION.SDK_INT}")
            append("&openudid=${DeviceInfo.getOpenUdid(context)}")
            append("&mcc_mnc=${carrierInfo.mccMnc}")
            append("&manifest_version_code=${getVersionCode(context)}")
            append("&language=${DeviceInfo.getAppLanguage()}")
            append("&iid=${AppContextHolder.getInstance().installId}")
            append("&dpi=${v.getDpi(context)}")
            append("&device_type=${Uri.encode(Build.MODEL)}")
            append("&device_platform=android")
            append("&device_id=${AppContextHolder.getInstance().deviceId}")
            append("&device_brand=${Uri.encode(Build.BRAND)}")
            append("&channel=${getChannel()}")
            append("&carrier=${Uri.encode(carrierInfo.carrier)}")
            append("&aid=${AppConfig.getVersionCode()}")
            append("&ac=${getNetworkType(context)}")
            append("&ad_count=1")
            append("&app_name=${AppConfig.getOverseasAppTag()}")
            append("&ad_from=$adFrom")
        }
    }

    /**
     * Width and height in pixels joined by '*', for example "1080*2340".
     */
    private fun getResolution(context: Context): String {
        return context.resources.displayMetrics.run {
            "${widthPixels}*${heightPixels}"
        }
    }

    /**
     * Both operator fields fall back to "unknown" when null or empty, so callers never receive an
     * empty carrier or mcc_mnc.
     */
    private fun getNetworkInfo(context: Context): CarrierInfo {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var carrier = manager.networkOperatorName
        var mccMnc = manager.networkOperator

        if (TextUtils.isEmpty(mccMnc)) {
            mccMnc = "unknown"
        }
        if (TextUtils.isEmpty(carrier)) {
            carrier = "unknown"
        }
        return CarrierInfo().apply {
            this.mccMnc = mccMnc
            this.carrier = carrier
        }
    }

    /**
     * Any result not matched below, including an unknown constant, leaves the default "none".
     */
    private fun getNetworkType(context: Context): String {
        var netType = "none"
        when (p.aO(context)) {
            p.b_2.WIFI -> netType = "wifi"
            p.b_2.MOBILE_4G -> netType = "4g"
            p.b_2.MOBILE_3G -> netType = "3g"
            p.b_2.MOBILE_2G -> netType = "2g"
            p.b_2.MOBILE -> netType = "mobile"
            else -> {}
        }
        return netType
    }

    private fun getVersionCode(context: Context): Int {
        // Called separately for version_code and manifest_version_code, so each build queries the
        // package manager more than once.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    private fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    private fun getChannel(): String {
        // Only the exact stored string "true" selects "local_test"; any other value, including a
        // missing one, uses Constants.CHANNEL.
        return if ("true" == PrefUtils.getString("beauty_pref_open_test_settings")) {
            "local_test"
        } else {
            Constants.CHANNEL
        }
    }
}
