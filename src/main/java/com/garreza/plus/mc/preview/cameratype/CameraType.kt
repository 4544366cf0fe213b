/*
 * Connects a CameraTypeView found in the root layout to the injected setting, filter panel and
 * shutter controllers. bindView must run before isFrontCamera, isBackCamera and the two select
 * methods, because they dereference the view with !!. The show, hide, alpha and touch methods do
 * nothing until a view is bound. When the view reports a change, cameraTypeListener drives the
 * other controllers according to the new type value.
 */
package com.garreza.plus.mc.preview.cameratype

import android.view.View
import com.garreza.plus.R
import com.garreza.plus.datareport.effect.DataReporter
import com.garreza.plus.mc.preview.cameratype.module.CameraTypeView
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.ShutterController
import javax.inject.Inject
import javax.inject.Singleton

class CameraType @Inject constructor() : CameraTypeController {

    @Inject @Singleton lateinit var settingController: SettingController
    @Inject @Singleton lateinit var filterPanelController: FilterPanelController
    @Inject @Singleton lateinit var shutterController: ShutterController

    var cameraTypeView: CameraTypeView? = null

    /**
     * Registers cameraTypeListener on the found view; the !! throws if the layout has no
     * R.id.view_camera_type.
     */
    override fun bindView(rootView: View) {
        cameraTypeView = rootView.findViewById(R.id.view_camera_type)
        cameraTypeView!!.setChooseCameraTypeLsn(cameraTypeListener)
    }

    /**
     * The flag is stored before the view is touched, so isCameraTypeLocked reflects it even when
     * no view is bound yet; touch is enabled exactly when not blocked.
     */
    override fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
        cameraTypeView?.setTouchAble(!blocked)
    }

    // The type picker is locked while setBlocked(true) holds.
    private var blocked = false

    override fun isCameraTypeLocked(): Boolean = blocked

    override fun hide() {
        cameraTypeView?.visibility = View.GONE
    }

    override fun show() {
        cameraTypeView?.visibility = View.VISIBLE
    }

    override fun isFrontCamera(): Boolean {
        return cameraTypeView!!.getCameraType() == 1
    }

    override fun isBackCamera(): Boolean {
        return cameraTypeView!!.getCameraType() == 2
    }

    /**
     * setCameraType is called only when the current value differs, so selecting the type already
     * chosen makes no call to the view.
     */
    override fun selectFrontCamera() {
        if (!isFrontCamera())
            cameraTypeView!!.setCameraType(1)
    }

    override fun selectBackCamera() {
        if (!isBackCamera())
            cameraTypeView!!.setCameraType(2)
    }

    /**
     * Unlike setBlocked, this and enable change touch only and leave the blocked flag as it is, so
     * isCameraTypeLocked is unaffected.
     */
    override fun disableTouch() {
        cameraTypeView?.setTouchAble(false)
    }

    override fun enable() {
        cameraTypeView?.setTouchAble(true)
    }

    override fun setAlpha(value: Float) {
        cameraTypeView?.alpha = value
    }

    /**
     * Both known values scroll the filter panel to the top and refresh the camera mode, but they
     * set the shutter and divider in opposite ways: value 1 disables the shutter and shows the
     * divider, while value 2 starts the shutter timer and hides the divider.
     */
    val cameraTypeListener = object : CameraTypeView.OnCameraTypeChangeListener {
        override fun onCameraTypeChanged(cameraType: Int) {
            when (cameraType) {
                1 -> {
                        DataReporter.getInstance().markPoseStart()
                        filterPanelController.scrollToTop()
                        shutterController.disableShutter()
                        filterPanelController.setShowDivider(true)
                        settingController.refreshCameraMode()
                    }
                2 -> {
                        // Value 2 reports a pose duration with the fixed argument 5, where value 1
                        // instead marks the pose start.
                        DataReporter.getInstance().reportPoseDuration(5)
                        filterPanelController.scrollToTop()
                        shutterController.startTimer()
                        filterPanelController.setShowDivider(false)
                        settingController.refreshCameraMode()
                        // The effect panel switches to the next filter only while it is available
                        // and its type is PosType.
                        if (filterPanelController.isAvailable()
                            && filterPanelController.getCurrentType() === EffectPanel.EffectType.PosType) {
                            filterPanelController.switchToNextFilter()
                        }
                    }
            }
            // This runs for every value, including ones other than 1 and 2, so the setting bar is
            // shown after any reported change.
            settingController.setSettingBarVisible(true)
        }
    }
}
