/*
 * Declares the operations CameraType implements for the camera type picker: binding, blocking,
 * visibility, front/back queries and selection, touch and alpha.
 */
package com.garreza.plus.mc.preview.cameratype

import android.view.View

interface CameraTypeController {
    fun bindView(rootView: View)
    fun setBlocked(blocked: Boolean)
    fun isCameraTypeLocked(): Boolean
    fun hide()
    fun show()
    fun isFrontCamera(): Boolean
    fun isBackCamera(): Boolean
    fun selectFrontCamera()
    fun selectBackCamera()
    fun disableTouch()
    fun enable()
    fun setAlpha(value: Float)
}
