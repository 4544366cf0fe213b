/*
 * Builds either EffectController: FilterEffectController over an EditorServer, or EffectComposer
 * over a CameraController; either argument may be null.
 */
package com.garreza.sweet.plugin.composer

import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.editor.server.EditorServer

class EffectControllerFactory {
  companion object {
    @JvmStatic
    fun createFilterController(engine: EditorServer?): EffectController {
      return FilterEffectController(engine)
    }

    @JvmStatic
    fun createProcessorController(visionQueue: CameraController?): EffectController {
      return EffectComposer(visionQueue)
    }
  }
}
