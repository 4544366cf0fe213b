/*
 * Holds one log tag constant, TAG, whose value is "EffectHelper".
 */
package com.garreza.sweet.plugin.camera.capture.format

object Constants2 {
    const val TAG = "EffectHelper"
}
