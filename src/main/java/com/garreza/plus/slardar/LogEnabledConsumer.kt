package com.garreza.plus.slardar

import com.lm.components.monitor.SlardarServiceImpl
import io.reactivex.functions.Consumer

/**
 * Inverts the emitted flag: true disables Slardar and false enables it.
 */
object LogEnabledConsumer : Consumer<Any> {
    fun applyLogEnabled(disabled: Boolean) {
        SlardarServiceImpl.instance.setEnabled(disabled.not())
    }

    override fun accept(t: Any) {
        // Any item that is not a Boolean throws ClassCastException.
        applyLogEnabled(t as Boolean)
    }
}
