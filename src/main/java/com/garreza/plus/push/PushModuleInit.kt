/*
 * Starts push on each init call by building a PushManager from the stored application and
 * initializing it with the given context.
 */
package com.garreza.plus.push

import android.app.Application
import android.content.Context
import com.garreza.plus.netinit.BaseNetModule
import com.lorsavia.lite.push.PushManager

/**
 * @Description: 推送模块初始化
 */
class PushModuleInit(
    val application: Application
) : BaseNetModule() {

    override fun init(context: Context) {
        PushManager(application).init(context)
    }
}
