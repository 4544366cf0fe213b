/*
 * Immutable record of one recorded segment: its capture result, duration, angle, orientation
 * values and style id, as pushed onto BreakPointStack.
 */
package com.garreza.plus.mc.preview.shutter.module

import com.garreza.sweet.plugin.camera.capture.config.CameraEffect

data class VideoBreakPoint(    val recordResult: CameraEffect,
                          val time: Long,
                          val angle: Float,
                          val origDegress: Int,

                          val recordPhoneDirection: Int,
                          val styleId: Long)
