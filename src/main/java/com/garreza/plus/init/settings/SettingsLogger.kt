/*
 * Adapts the settings component's ISettingsLogger interface to Logger2, forwarding each level call
 * with its tag and text. It also answers whether debug logging is on, based on a shared
 * preference.
 */
package com.garreza.plus.init.settings

import android.content.Context
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.component.settings.depend.ISettingsLogger
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.SharedPrefUtils

internal class SettingsLogger(private val context: Context) : ISettingsLogger {
    override fun v(tag: String, text: String) {
        Logger2.v(tag, text)
    }

    override fun i(tag: String, text: String) {
        Logger2.i(tag, text)
    }

    override fun w(loggerTag: String?, msg: String?) {
        Logger2.w(loggerTag, msg)
    }

    override fun w(
            loggerTag: String?, msg: String?, throwable: Throwable?
    ) {
        // Only the throwable's message is kept, appended to the text. A null message or throwable
        // prints null, e.g. msg "x" with no throwable logs "x Throwable = null".
        Logger2.w(loggerTag, msg + " Throwable = " + if (throwable != null) throwable.message else null)
    }

    override fun w(loggerTag: String?, throwable: Throwable?) {
        Logger2.w(loggerTag,"Throwable = " + if (throwable != null) throwable.message else null)
    }

    override fun e(loggerTag: String?, msg: String?) {
        Logger2.e(loggerTag, msg)
    }

    override fun e(
            loggerTag: String?, msg: String?, throwable: Throwable?
    ) {
        Logger2.e(loggerTag, msg + " Throwable = " + if (throwable != null) throwable.message else null)
    }

    override fun e(loggerTag: String?, throwable: Throwable?) {
        Logger2.e(loggerTag,"Throwable = " + if (throwable != null) throwable.message else null)
    }

    override fun d(loggerTag: String?, msg: String?) {
        Logger2.d(loggerTag, msg)
    }

    /**
     * True when the beauty_pref_log_to_logcat preference holds any non-empty string, so a stored
     * "false" also counts as on. LogModuleInit.isLogToLogcatEnabled instead requires exactly
     * "true".
     */
    override fun debug(): Boolean {
        return !ParseUtils.isEmpty(SharedPrefUtils.getString(
            context,
            "beauty_pref_log_to_logcat"
        ))
    }
}
