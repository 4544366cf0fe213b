/*
 * Converts each emitted value into the Slardar enabled state, inverted, so true turns monitoring
 * off.
 */
package com.garreza.plus.slardar

import com.lm.components.monitor.SlardarServiceImpl
import io.reactivex.functions.Consumer

object LogEnabledConsumer : Consumer<Any> {
    fun applyLogDisabled(disabled: Boolean) {
        SlardarServiceImpl.instance.setEnabled(disabled.not())
    }

    override fun accept(t: Any) {
        // A non-Boolean emission throws ClassCastException.
        applyLogDisabled(t as Boolean)
    }
}
