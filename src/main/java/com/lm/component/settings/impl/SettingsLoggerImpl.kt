/*
 * Singleton logger that sends every call to SettingsManager.mLog and keeps no state of its own.
 * The overloads with a non-null tag and text pass through at the same level. The overloads with
 * nullable tag, message or Throwable fill in defaults and all log at verbose level through mLog.v.
 */
package com.lm.component.settings.impl

import com.lm.component.settings.api.SettingsLogger
import com.lm.component.settings.SettingsManager

object SettingsLoggerImpl : SettingsLogger {
    override fun w(tag: String?, msg: String?, tr: Throwable?) {
        // A null tag becomes "settings Log" and a null msg becomes an empty string. tr is not used
        // in this overload.
        SettingsManager.mLog.v(tag ?: "settings Log", msg?:"")
    }

    override fun w(tag: String?, tr: Throwable?) {
        // Only the Throwable's message is logged, so a null tr or a null message both produce an
        // empty string.
        SettingsManager.mLog.v(tag ?: "settings Log", tr?.message?:"")
    }

    override fun e(tag: String?, msg: String?, tr: Throwable?) {
        SettingsManager.mLog.v(tag ?: "settings Log", msg?:"")
    }

    override fun e(tag: String?, tr: Throwable?) {
        SettingsManager.mLog.v(tag ?: "settings Log", tr?.message?:"")
    }

    /**
     * The debug state belongs to mLog; this object only reports what mLog returns.
     */
    override fun debug(): Boolean {
        return SettingsManager.mLog.debug()
    }

    override fun v(tag: String, text: String) {
        SettingsManager.mLog.v(tag, text)
    }

    override fun d(tag: String, text: String) {
        SettingsManager.mLog.d(tag, text)
    }

    override fun w(tag: String, text: String) {
        SettingsManager.mLog.w(tag, text)
    }

    override fun e(tag: String, text: String) {
        SettingsManager.mLog.e(tag, text)
    }

    override fun i(tag: String, text: String) {
        SettingsManager.mLog.i(tag, text)
    }
}
