/*
 * Wraps android.util.Log with the same overloads as NetLogForwarder. Each method returns Log's
 * byte count unchanged, and msg defaults to an empty string.
 */
package com.lm.components.network.ttnet.util

import android.util.Log

class NetLogger {

    fun v(tag: String, msg: String = ""): Int {
        return Log.v(tag, msg)
    }

    /**
     * The tr parameter follows a defaulted msg, so a call that leaves out msg must name tr.
     */
    fun v(tag: String, msg: String = "", tr: Throwable): Int {
        return Log.v(tag, msg, tr)
    }

    fun d(tag: String, msg: String = ""): Int {
        return Log.d(tag, msg)
    }

    fun d(tag: String, msg: String = "", tr: Throwable): Int {
        return Log.d(tag, msg, tr)
    }

    fun i(tag: String, msg: String = ""): Int {
        return Log.i(tag, msg)
    }

    fun i(tag: String, msg: String = "", tr: Throwable): Int {
        return Log.i(tag, msg, tr)
    }

    fun w(tag: String, msg: String = ""): Int {
        return Log.w(tag, msg)
    }

    fun w(tag: String, msg: String = "", tr: Throwable): Int {
        return Log.w(tag, msg, tr)
    }

    /**
     * The tag-and-throwable shortcut exists only for warnings.
     */
    fun w(tag: String, tr: Throwable): Int {
        return Log.w(tag, tr)
    }

    fun e(tag: String, msg: String = ""): Int {
        return Log.e(tag, msg)
    }

    /**
     * msg has no default here, so an error call that passes a throwable must give a message.
     */
    fun e(tag: String, msg: String, tr: Throwable): Int {
        return Log.e(tag, msg, tr)
    }

}
