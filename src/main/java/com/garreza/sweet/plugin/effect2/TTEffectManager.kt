/*
 * Wraps one EffectManager behind a lazily created shared instance. init must run first: it copies
 * an EffectConfig, the fixed platform and the device model into the SDK configuration, then sets
 * isInited. checkEffectListUpdate reports a failure to its listener while that flag is unset;
 * fetchEffectList forwards to the manager either way.
 */
package com.garreza.sweet.plugin.effect2

import android.os.Build
import android.util.Log
import com.garreza.sweet.plugin.log.Logger2
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import java.io.File

class TTEffectManager {
    companion object {
        const val TAG = "TTEffectManager"
        const val PLATFORM = "android"
        const val DEFAULT_RETRY_COUNT = 3
        const val NOT_INITED_MESSAGE = "EffectManager has not be inited!!!"

        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * object that every later access returns.
         */
        val instance: TTEffectManager by lazy {
            TTEffectManager()
        }
    }

    /**
     * Only init sets this; once it is true, further init calls return false and their config is
     * ignored.
     */
    private var isInited = false
    private val effectManager = EffectManager()

    fun init(effectConfig: EffectConfig): Boolean {
        if(isInited) {
            return false
        }
        val configuration = EffectConfiguration.Builder().platform(PLATFORM)
            .deviceType(Build.MODEL).accessKey(effectConfig.accessKey)
            .appID(effectConfig.appId)
            .channel(effectConfig.channel)
            .sdkVersion(effectConfig.sdkVersion)
            .appVersion(effectConfig.appVersion)
            .deviceId(effectConfig.deviceId)
            .context(effectConfig.context)
            .effectDir(File(effectConfig.effectDir))
            .hosts(effectConfig.hosts)
            .effectNetWorker(effectConfig.effectNetWorker)
            .JsonConverter(effectConfig.jsonConverter)
            .region(effectConfig.region)
            .build()
        val initResult = effectManager.init(configuration)

        Logger2.i(
            TAG,
            "init effect manager, result:" + initResult
        )
        // isInited becomes true whatever initResult holds, so the return value only says whether
        // this call was the first.
        isInited = true
        return true
    }

    fun checkEffectListUpdate(panel: String, listener: ICheckChannelListener) {
        if (isInited) {
            effectManager.checkedEffectListUpdate(panel, listener)
            Log.i(TAG, "checkEffectListUpdate panel:$panel")
        } else {
            // The failure goes to the listener directly on the caller's thread, with
            // NOT_INITED_MESSAGE as its message.
            val exceptionResult = ExceptionResult(Exception(""))
            exceptionResult.setMsg(NOT_INITED_MESSAGE)
            listener.checkChannelFailed(exceptionResult)
            Log.i(TAG, "checkEffectListUpdate panel false:$panel")
        }
    }


    fun fetchEffectList(panel: String, listener: IFetchEffectChannelListener, cacheFirst: Boolean = false) {
        // When cacheFirst is true the call goes to fetchEffectListFromCache; otherwise
        // fetchEffectList gets false as its second argument.
        if(cacheFirst) {
            effectManager.fetchEffectListFromCache(panel, listener)
        } else {
            effectManager.fetchEffectList(panel, false, listener)
        }
    }
}
