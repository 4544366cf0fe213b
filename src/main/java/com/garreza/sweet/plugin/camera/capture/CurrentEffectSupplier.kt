/*
 * Supplies EffectController with DataProvider's default label effect through one shared instance,
 * which CameraPreviewFragment installs whenever flash state is set.
 */
package com.garreza.sweet.plugin.camera.capture

import com.garreza.sweet.plugin.camera.capture.format.effect.EffectController
import com.lemon.dataprovider.DataProvider
import com.lemon.dataprovider.IEffectInfo

/**
 * current effect provider
 */
class CurrentEffectSupplier : EffectController.EffectInfoProvider {

    companion object {
        val instance: CurrentEffectSupplier = CurrentEffectSupplier()
    }

    override fun getEffectInfo(): IEffectInfo? {
         return DataProvider.getInstance().getDefaultLabelEffect()
    }

}
