/*
 * Receives handler messages forwarded by SplashController; the codes tell them apart.
 */
package com.garreza.plus.splash

import android.os.Message

interface HandlerCallback {
    fun handleMsg(msg: Message)

    companion object {
        const val MSG_CODE_1 = 1
        const val MSG_CODE_2 = 2
        const val MSG_CODE_3 = 3
    }
}
