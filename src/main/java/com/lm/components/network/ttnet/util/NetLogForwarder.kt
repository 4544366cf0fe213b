/*
 * Passes each call straight to the matching android.util.Log method and returns its int result,
 * the number of bytes written. Messages default to an empty string, so a caller can log with just
 * a tag. The overloads that take a Throwable also pass it on, so Log prints its stack trace after
 * the message.
 */
package com.lm.components.network.ttnet.util

import android.util.Log

class NetLogForwarder {

    fun v(tag: String, msg: String = ""): Int {
        return Log.v(tag, msg)
    }


    /**
     * msg has a default but tr does not, so skipping msg needs a named argument such as tr = e.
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
     * Only w has a tag-and-throwable form, which logs the stack trace with no message.
     */
    fun w(tag: String, tr: Throwable): Int {
        return Log.w(tag, tr)
    }

    fun e(tag: String, msg: String = ""): Int {
        return Log.e(tag, msg)
    }

    /**
     * Unlike the other levels, the error form with a Throwable needs an explicit message.
     */
    fun e(tag: String, msg: String, tr: Throwable): Int {
        return Log.e(tag, msg, tr)
    }

}
