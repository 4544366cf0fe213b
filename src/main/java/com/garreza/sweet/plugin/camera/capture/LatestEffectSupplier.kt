/*
 * Supplies EffectController with DataProvider's default label effect through one shared instance,
 * installed when CameraPreviewFragment first receives its processor controller.
 */
package com.garreza.sweet.plugin.camera.capture

import com.garreza.sweet.plugin.camera.capture.format.effect.EffectController
import com.lemon.dataprovider.DataProvider
import com.lemon.dataprovider.IEffectInfo

/**
 * latest effect provider
 */
class LatestEffectSupplier : EffectController.EffectInfoProvider {

    companion object {
        val instance: LatestEffectSupplier = LatestEffectSupplier()
    }

    override fun getEffectInfo(): IEffectInfo? {
       return DataProvider.getInstance().getDefaultLabelEffect()
    }

}
