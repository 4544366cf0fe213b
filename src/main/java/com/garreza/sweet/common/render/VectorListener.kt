/*
 * Receives one vector as the coordinates of its start and end points.
 */
package com.garreza.sweet.common.render

interface VectorListener {
    fun passVector(startX: Float, startY: Float, endX: Float, endY: Float)
}
