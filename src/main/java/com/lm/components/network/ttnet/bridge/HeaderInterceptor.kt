/*
 * Builds a new list of entries from ServiceLocator.headerBase, the Build model and manufacturer,
 * and the current time each time headers is read. intercept passes that list, via ae, to the
 * builder taken from the chain's current request, then hands the rebuilt request to chain.j.
 * headers is a computed getter, so each intercepted request gets a fresh timestamp and signature,
 * and nothing is cached between requests. Within one read, HDR-Device-Time and HDR-Sign use the
 * same httpMobileTime value.
 */
package com.lm.components.network.ttnet.bridge

import android.os.Build
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.b.a_2
import com.bytedance.retrofit2.z
import com.lm.components.network.ttnet.AppInfo
import com.lm.components.network.ttnet.services.ServiceLocator
import com.lm.components.network.ttnet.tools.HeaderValueEncoder
import com.lm.components.utils.SignUtils as SignHelper

/**
 * TTNet 全局拦截器，用于给request添加公共请求头
 */
class HeaderInterceptor : a_2 {
    val headers: MutableList<b_2>
        get() { // 每次请求重新获取公参
            val headerList = ArrayList<b_2>()
            val headerBase: AppInfo = ServiceLocator.headerBase

            val ssIDString = headerBase.ssId
            val platform = headerBase.platform
            val appVersion = headerBase.clientVersion
            val deviceId = headerBase.deviceId
            val installId = headerBase.installId
            // Gives whole seconds since the epoch, truncated to Int. For example, 1700000000123 ms
            // / 1000 = 1700000000, which fits Int's maximum of 2147483647.
            val httpMobileTime = (System.currentTimeMillis() / 1000).toInt().toString()
            headerList.add(b_2("Cache-Control", "no-cache"))
            headerList.add(b_2("lan", headerBase.language))
            headerList.add(b_2("pf", platform))
            headerList.add(b_2("vr", appVersion))
            headerList.add(b_2("sysvr", headerBase.systemVersion))
            headerList.add(b_2("ch", headerBase.channel))
            headerList.add(b_2("uid", headerBase.userId))
            headerList.add(b_2("COMPRESSED", "1"))
            headerList.add(b_2("did", headerBase.uniquePsuedoID))
            headerList.add(b_2("loc", headerBase.location))
            // Only model and manufacturer go through HeaderValueEncoder. The other values are
            // added exactly as headerBase returns them.
            headerList.add(b_2("model", HeaderValueEncoder.encode(Build.MODEL)))
            headerList.add(b_2("manu", HeaderValueEncoder.encode(Build.MANUFACTURER)))
            headerList.add(b_2("GPURender", headerBase.gpuRender))
            headerList.add(b_2("ssid", ssIDString))
            headerList.add(b_2("appvr", headerBase.appVersionNameCode))

            headerList.add(b_2("HDR-TDID", deviceId))
            headerList.add(b_2("HDR-TIID", installId))
            headerList.add(b_2("HDR-Device-Time", httpMobileTime))
            // Repeats clientVersion, so version_code always equals the vr entry.
            headerList.add(b_2("version_code", headerBase.clientVersion))
            // The sign inputs are the same locals sent as pf, vr, HDR-Device-Time, HDR-TDID,
            // HDR-TIID and ssid, in that argument order. If a value is changed on one side only,
            // the signature no longer matches the entries sent.
            headerList.add(b_2("HDR-Sign", SignHelper.sign(platform, appVersion, httpMobileTime, deviceId, installId, ssIDString)))
            headerList.add(b_2("HDR-Sign-Ver", SignHelper.getSignVersion()))
            return headerList
        }

    @Throws(Exception::class)
    override fun intercept(chain: a_2.a_3): z<*> {
        val original = chain.Oc()
        // 添加公共请求头
        val builder = original.OP().ae(headers)
        // Rebuilds the request with the original's getMethod() and Or() values, so only the
        // builder changes from ae carry over.
        val request = builder.b(original.getMethod(), original.Or()).OT()
        return chain.j(request)
    }

}
