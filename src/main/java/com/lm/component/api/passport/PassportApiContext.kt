package com.lm.component.api.passport

import android.content.Context

/**
 * api上下文
 * @property context Context
 * @property isSupportMultiLogin Boolean //是否支持多账号登录
 * @property businessHost String    //业务服务器域名
 * @property isSecureCaptchaEnabled Boolean    //是否使用安全验证<调风控相关>
 */
data class PassportApiContext(
    val context: Context,
    val isSupportMultiLogin: Boolean,
    val businessHost: String,
    val isSecureCaptchaEnabled: Boolean,
    val appKey: String,    //前端app id
    val platformAppId: String      //origin platform appId
)
