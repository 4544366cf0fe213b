/*
 * Adapts the passport component's IPassportLogger to Logger2, forwarding each of the five levels
 * with its tag and text unchanged, with no filtering or formatting added.
 */
package com.garreza.plus.passport

import com.garreza.sweet.sdk.utils.Logger2
import com.lm.component.api.passport.depend.IPassportLogger

/**
 * 登录组件的日志打印类
 */
class PassportLogger : IPassportLogger {
    override fun v(tag: String, text: String) {
        Logger2.v(tag, text)
    }

    override fun d(tag: String, text: String) {
        Logger2.d(tag, text)
    }

    override fun w(tag: String, text: String) {
        Logger2.w(tag, text)
    }

    override fun e(tag: String, text: String) {
        Logger2.e(tag, text)
    }

    override fun i(tag: String, text: String) {
        Logger2.i(tag, text)
    }

}
