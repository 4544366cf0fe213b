package com.garreza.sweet.plugin.camera.effect

import android.content.Context
import com.garreza.sweet.common.app.AppContextHolder
import com.garreza.sweet.common.compatibility.DeviceInfo
import com.garreza.sweet.plugin.effect2.EffectConfig
import com.google.gson.Gson
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import com.ss.android.ugc.effectmanager.common.listener.IJsonConverter
import com.ss.android.ugc.effectmanager.link.model.host.Host
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The app's effect platform configuration handed to TTEffectManager.init. Keys and the host come
 * from settings (system properties), so the platform can be pointed at any server.
 */
class EffectConfigImpl : EffectConfig {

    override val accessKey: String
        get() = System.getProperty("sweetcam.effect.accessKey", "")

    override val appId: String
        get() = System.getProperty("sweetcam.effect.appId", "")

    override val channel: String
        get() = DeviceInfo.getChannel() ?: ""

    override val sdkVersion: String
        get() = System.getProperty("sweetcam.effect.sdkVersion", "")

    override val appVersion: String
        get() = AppContextHolder.getInstance().appVersion ?: ""

    override val deviceId: String
        get() = AppContextHolder.getInstance().deviceId ?: ""

    override val effectNetWorker: IEffectNetWorker = object : IEffectNetWorker {
        private val client = OkHttpClient()

        override fun execute(method: String?, url: String?, params: Map<String, String>?): InputStream {
            val builder = Request.Builder().url(url!!)
            if ("POST".equals(method, ignoreCase = true)) {
                val form = FormBody.Builder()
                params?.forEach { (k, v) -> form.add(k, v) }
                builder.post(form.build())
            }
            val response = client.newCall(builder.build()).execute()
            if (!response.isSuccessful) {
                response.close()
                throw java.io.IOException("effect request failed: " + response.code())
            }
            return response.body()!!.byteStream()
        }
    }

    override val effectDir: String
        get() = File(context.filesDir, "effect").absolutePath

    override val jsonConverter: IJsonConverter = object : IJsonConverter {
        private val gson = Gson()

        override fun <T> convertJsonToObj(json: InputStream?, cls: Class<T>?): T =
            gson.fromJson(InputStreamReader(json!!, Charsets.UTF_8), cls)

        override fun <T> convertObjToJson(obj: T): String = gson.toJson(obj)
    }

    override val hosts: List<Host>
        get() {
            // The setting names the server as a URL (scheme, host and port).
            val host = java.net.URI(System.getProperty("sweetcam.effect.host", "https://localhost"))
            return listOf(Host(host.authority, host.scheme))
        }

    override val region: String
        get() = System.getProperty("sweetcam.effect.region", "")

    override val context: Context
        get() = AppContextHolder.getInstance().context
}
