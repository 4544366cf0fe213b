/*
 * Performs HTTP GET and POST calls for a full URL. splitUrl cuts the URL into a base of scheme,
 * host and port and a path with its query. f.b takes the base and ICommonApi, and get, postForm or
 * postData runs with the path, the headers as b_2 items and the bfR flag, which is false when
 * options are null. Each response body is cast to String. Both POST overloads wrap every exception
 * in d_2, while the GET overload lets exceptions escape unchanged.
 */
package com.lm.components.network.ttnet.api

import android.net.Uri
import android.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.bytedance.common.utility.d_2
import com.bytedance.common.utility.n
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.e_2
import com.bytedance.ttnet.f.f

class TtNetApiClient : n() {

    @Throws(d_2::class)
    override fun a(url: String, params: List<Pair<String, String>>?, headers: Map<String, String>?, options: n.a_2?): String {
        return try {
            val (host, path) = splitUrl(url)
            val api = f.b(host, ICommonApi::class.java)
            val headerList = toHeaderList(headers)
            val paramsMap = mutableMapOf<String, String>()
            // If params repeat a key, the later pair's value wins.
            params?.forEach { paramsMap[it.first] = it.second }
            (api.postForm(-1, path, paramsMap, headerList, options?.bfR ?: false).execute().body()) as String
        } catch (e: Exception) {
            // An HttpResponseException passes its statusCode on; any other failure, including a
            // failed String cast of the body, gets code 0.
            when (e) {
                is HttpResponseException -> throw d_2(e.statusCode, e.message)
                else -> throw d_2(0, e.message)
            }
        }
    }

    @Throws(d_2::class)
    override fun a(url: String, data: ByteArray?, headers: MutableMap<String, String>?, option: n.a_2?): String {
        return try {
            val (host, path) = splitUrl(url)
            val api = f.b(host, ICommonApi::class.java)
            val contentType = headers?.get("Content-Type")
            // Content-Type is removed from the caller's own map, so that map no longer holds it
            // after the call, and the value reaches the request only through the e_2 built with
            // data, not through the header list.
            headers?.remove("Content-Type")
            val headerList = toHeaderList(headers)
            (api.postData(-1, path, e_2(contentType, data), headerList, option?.bfR ?: false).execute().body()) as String
        } catch (e: Exception) {
            when (e) {
                is HttpResponseException -> throw d_2(e.statusCode, e.message)
                else -> throw d_2(0, e.message)
            }
        }
    }

    @Throws(Exception::class)
    override fun a(url: String, headers: Map<String, String>?, option: n.a_2?): String {
        val (host, path) = splitUrl(url)
        val api = f.b(host, ICommonApi::class.java)
        val headerList = toHeaderList(headers)
        return (api.get(-1, path, headerList, option?.bfR ?: false).execute().body()) as String
    }


    private fun toHeaderList(map: Map<String, String>?): List<b_2>? {
        // A null map gives null, not an empty list.
        map ?: return null

        val list = mutableListOf<b_2>()
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            list.add(b_2(key, value))
        }
        return list
    }

    // Splits a URL into its base (scheme://host:port) and its path with query.
    private fun splitUrl(url: String): Pair<String, String> {
        var path: String?
        val uri = Uri.parse(url)
        var host: String?
        val sb = StringBuilder()
        val scheme = uri.scheme
        host = uri.host
        val port = uri.port
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme)
                sb.append("://")
            }
            sb.append(host)
            // Uri.getPort returns -1 when the URL names no port, so no colon is added.
            if (port > 0) {
                sb.append(':')
                sb.append(port)
            }
        }
        host = sb.toString()
        path = uri.encodedPath
        val query = uri.encodedQuery
        if (query != null) {
            // Uri.encodedQuery keeps its escapes, so the query is rebuilt here in encoded form.
            path = "$path?$query"
        }
        return Pair(host, path)
    }

}
