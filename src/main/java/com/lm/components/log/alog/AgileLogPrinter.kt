/*
 * Implements LogListener by sending each print call to the Logger method picked by a numeric
 * level. setFileEnabled only triggers an ALog flush. The private helpers are thin wrappers, and
 * uninit and onConfigChanged do nothing.
 */
package com.lm.components.log.alog

import com.lm.components.log.LogListener
import com.ss.android.agilelogger.ALog

class AgileLogPrinter : LogListener {

    private fun verbose(tag: String, text: String) {
        Logger.v(tag, text)
    }

    private fun warn(tag: String, text: String) {
        Logger.w(tag, text)
    }

    private fun info(tag: String, text: String) {
        Logger.i(tag, text)
    }

    private fun error(tag: String, text: String) {
        Logger.e(tag, text)
    }

    private fun errorWithException(tag: String, text: String, tr: Exception) {
        Logger.e(tag, text, tr)
    }

    private fun debug(tag: String, text: String) {
        Logger.d(tag, text)
    }

    /**
     * The enabled argument is never read, so true and false both just flush ALog.
     */
    override fun setFileEnabled(enabled: Boolean) {
        ALog.flush()
    }

    /**
     * Levels outside 0 to 4, such as -1 or 7, go to verbose rather than being rejected.
     */
    override fun print(level: Int, tag: String, text: String) {
        // 0 verbose, 1 debug, 2 info, 3 warn, 4 error
        when (level) {
            0 -> verbose(tag, text)
            1 -> debug(tag, text)
            2 -> info(tag, text)
            3 -> warn(tag, text)
            4 -> error(tag, text)
            else -> verbose(tag, text)
        }
    }

    override fun uninit() {
    }

    override fun onConfigChanged(bFileLog: Boolean, level: Int) {
    }
}
