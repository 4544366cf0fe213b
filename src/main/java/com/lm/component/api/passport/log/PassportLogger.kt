/*
 * Forwards each level's call unchanged to PassportClient.mLog, so messages go to whichever logger
 * that field holds at the moment of the call.
 */
package com.lm.component.api.passport.log

import com.lm.component.api.passport.PassportClient

object PassportLogger {
    fun v(tag: String, text: String) {
        PassportClient.mLog.v(tag, text)
    }

    fun d(tag: String, text: String) {
        PassportClient.mLog.d(tag, text)
    }

    fun w(tag: String, text: String) {
        PassportClient.mLog.w(tag, text)
    }

    fun e(tag: String, text: String) {
        PassportClient.mLog.e(tag, text)
    }

    fun i(tag: String, text: String) {
        PassportClient.mLog.i(tag, text)
    }
}
