/*
 * Declares the push entry points a host app calls: a debug-log switch, one-time setup with its
 * config, thread pool and log dependency, then post-back parsing and click tracking.
 */
package com.lm.components.push.api

import android.content.Context
import android.net.Uri
import com.lm.components.push.config.PushConfig
import com.lm.components.push.applog.AppLogDepend
import com.lm.components.push.depend.thread.ThreadPoolService

interface PushApi {
    fun enableDebugLog(enable: Boolean)
    fun init(
        context: Context,
        pushConfig: PushConfig,
        threadPoolService: ThreadPoolService,
        appLogDepend: AppLogDepend
    )

    fun parsePostBack(uri: Uri?): String?
    fun trackClick(context: Context, pushId: Int, postBack: String, channel: Int)
}
