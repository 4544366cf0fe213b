/*
 * Describes a resettable frame source whose width and height default to zero.
 */
package com.garreza.sweet.common.render

interface FrameSource {
    val width: Int
        get() = 0

    val height: Int
        get() = 0

    fun reset()
}
