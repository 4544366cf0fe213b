/*
 * Mutable holder of a rectangle's position and size plus display density.
 */
package com.garreza.sweet.plugin.focus

data class FocusParams(
    var x: Int,
    var y: Int,
    var width: Int,
    var height: Int,
    var displayDensity: Float,
)
