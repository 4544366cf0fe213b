/*
 * Shows an exposure bar on the preview and forwards its changes to the camera, keeping the last
 * applied value and level in the ZoomState companion. Because the companion is shared by every
 * instance, that state outlives any single controller or view, and reapply can push it to the
 * camera again. attach builds the ZoomView, while start and stop only show or hide its bar.
 */
package com.garreza.plus.mc.preview.zoom

import android.view.View
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.exposure.ZoomView
import javax.inject.Inject
import javax.inject.Singleton

class ZoomController @Inject constructor() : ZoomHolder {

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    private var zoomView: ZoomView? = null

    private val zoomListener = object : ZoomView.Listener {
        override fun onExposureChanged(value: Float, level: Int) {
            // Focus is locked only on the first change; ZoomState then stays active until
            // setActive(false), so later changes only update the value and level.
            if (!ZoomState.isActive()) {
                cameraApiController.lockFocus()
                ZoomState.setActive(true)
            }
            ZoomState.setValue(value)
            // Level is stored inverted (100 - level)
            ZoomState.setLevel(100 - level)
            // Example: a bar level of 30 is stored and sent as 70.
            cameraApiController.setBrightness(value, ZoomState.getLevel())
        }

    }

    fun setZoomView(zoomView: ZoomView?) {
        this.zoomView = zoomView
    }

    fun getZoomView(): ZoomView? {
        return zoomView
    }

    fun getZoomListener(): ZoomView.Listener {
        return zoomListener
    }

    override fun attach(rootView: View) {
        // Replaces any view passed to setZoomView and hands the page mode to the new view.
        zoomView = ZoomView(rootView, commonMcController.getPageMode(), zoomListener)
    }

    override fun start() {
        zoomView?.showExposureBar()
    }

    override fun stop() {
        zoomView?.hideExposureBar()
    }

    override fun reapply() {
        // Does nothing until the bar has been changed at least once.
        if (ZoomState.isActive()) {
            cameraApiController.lockFocus()
            cameraApiController.setBrightness(ZoomState.getValue(), ZoomState.getLevel())
        }
    }

    companion object ZoomState {
        private var zoomActive = false
        private var zoomValue = 0f
        private var zoomLevel = 0

        fun isActive(): Boolean {
            return zoomActive
        }

        fun setActive(active: Boolean) {
            zoomActive = active
        }

        fun setValue(value: Float) {
            zoomValue = value
        }

        fun getValue(): Float {
            return zoomValue
        }

        fun getLevel(): Int {
            return zoomLevel
        }

        fun setLevel(level: Int) {
            zoomLevel = level
        }

    }
}
