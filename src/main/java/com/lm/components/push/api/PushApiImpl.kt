/*
 * Implements the push API as a singleton. It stores the host's dependencies in PushServiceLocator
 * and forwards every other call to the shared PushCore instance.
 */
package com.lm.components.push.api

import android.content.Context
import android.net.Uri
import com.bytedance.common.utility.Logger
import com.lm.components.network.ttnet.services.PushServiceLocator
import com.lm.components.push.config.PushConfig
import com.lm.components.push.core.PushCore
import com.lm.components.push.applog.AppLogDepend
import com.lm.components.push.depend.thread.ThreadPoolService

object PushApiImpl : PushApi {
    override fun init(
        context: Context,
        pushConfig: PushConfig,
        threadPoolService: ThreadPoolService,
        appLogDepend: AppLogDepend
    ) {
        // The arguments are stored crosswise: appLogDepend goes to pushConfig, pushConfig to
        // pushCore and threadPoolService to pushEvent, which is how PushCore reads them back. All
        // three must be set before PushCore.core.init runs.
        PushServiceLocator.pushConfig = appLogDepend
        PushServiceLocator.pushCore = pushConfig
        PushServiceLocator.pushEvent = threadPoolService
        PushCore.core.init(context)
    }

    override fun enableDebugLog(enable: Boolean) {
        if(enable){
            Logger.setLogLevel(2)
            Logger.setLogLevel(2)
        }
    }

    override fun parsePostBack(uri: Uri?): String? {
       return PushCore.core.parsePostBack(uri)
    }

    override fun trackClick(context: Context, pushId: Int, postBack: String, channel: Int) {
        PushCore.core.trackClick(context,-1,postBack,channel)
    }
}
