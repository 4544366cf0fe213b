/*
 * Lists the values TTEffectManager.init copies into the effect SDK configuration; init wraps
 * effectDir, a path string, in a File and passes the rest as given.
 */
package com.garreza.sweet.plugin.effect2

import android.content.Context
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import com.ss.android.ugc.effectmanager.common.listener.IJsonConverter
import com.ss.android.ugc.effectmanager.link.model.host.Host

interface EffectConfig {

    val accessKey: String

    val appId: String

    val channel: String

    val sdkVersion: String

    val appVersion: String

    val deviceId: String

    val effectNetWorker: IEffectNetWorker

    val effectDir: String

    val jsonConverter: IJsonConverter

    val hosts: List<Host>

    val region: String

    val context: Context
}
