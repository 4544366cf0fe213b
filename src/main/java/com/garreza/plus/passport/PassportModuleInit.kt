/*
 * Initializes the passport component by building a PassportConfig from the context and fixed
 * values, then passing it to PassportManager with this package's network and logger adapters.
 */
package com.garreza.plus.passport

import android.content.Context
import com.garreza.plus.netinit.BaseNetModule
import com.lm.component.api.passport.PassportConfig
import com.lm.component.api.passport.PassportManager

/**
 * 初始化登录领域部件
 */
class PassportModuleInit : BaseNetModule() {
    override fun init(context: Context) {
        val config = PassportConfig(
            context,
            false,
            "passport.example",
            true,
            "YOUR_PASSPORT_APP_KEY",
            512.toString()
        )
        PassportManager.init(config, PassportNetwork(),PassportLogger())
    }

}
