package com.lm.component.api.passport.log

import com.lm.component.api.passport.PassportClient

/**
 * Each call reads PassportClient.instance anew, so the client must be set up before anything logs.
 */
object PassportLogger {
    fun v(tag: String, text: String) {
        PassportClient.instance.log.v(tag, text)
    }

    fun d(tag: String, text: String) {
        PassportClient.instance.log.d(tag, text)
    }

    fun w(tag: String, text: String) {
        PassportClient.instance.log.w(tag, text)
    }

    fun e(tag: String, text: String) {
        PassportClient.instance.log.e(tag, text)
    }

    fun i(tag: String, text: String) {
        PassportClient.instance.log.i(tag, text)
    }
}
