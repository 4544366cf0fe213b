/*
 * Re-initialises TTEffectManager whenever a device id change event arrives, and requests fresh
 * DataProvider data only when that init succeeds.
 */
package com.garreza.sweet.plugin.camera.capture

import com.garreza.sweet.plugin.camera.effect.EffectConfigImpl
import com.garreza.sweet.plugin.effect2.TTEffectManager
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.sweet.sdk.event.SdkEvent
import com.lemon.dataprovider.DataProvider

/**
 * Re-initialises the effect manager when the device id changes.
 */
class DeviceIdListener : EventListener() {
    override fun onEvent(sdkEvent: SdkEvent?): Boolean {
        val init = TTEffectManager.instance.init(EffectConfigImpl())
        if (init) {
            DataProvider.getInstance().request()
        }
        // Returns true whether or not init succeeded.
        return true
    }

}
