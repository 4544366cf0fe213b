package com.garreza.plus.mc.preview.panel

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.listener.EffectListener
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener
import com.garreza.plus.mc.preview.panel.contract.FilterPanelController
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanelManager
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.mc.preview.ui.DeepLinkController
import com.lemon.dataprovider.IEffectInfo
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bridges the filter-panel contract to EffectPanelManager and fans panel events out to the camera,
 * shutter, setting, deep-link and H5 controllers; most overrides delegate straight to the manager.
 */
class PanelController @Inject constructor() : FilterPanelController {

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController

    @Inject
    @Singleton
    lateinit var businessFilterController: BusinessFilterController

    @Inject
    @Singleton
    lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    lateinit var userGuideController: FilterModule

    @Inject
    @Singleton
    lateinit var settingController: SettingController

    @Inject
    @Singleton
    lateinit var deepLinkController: DeepLinkController

    @Inject
    @Singleton
    lateinit var h5BtnController: PreviewLayoutHost

    val manager = EffectPanelManager()

    // pending back 标记
    var pendingBack = false

    // effect listener
    val effectListener = object : EffectListener {
        override fun onEffectSelected(info: IEffectInfo) {
            cameraApiController.onEffectSelected(info)
        }

        override fun onEffectLevelChanged(level: Int) {
            cameraApiController.onEffectLevelChanged(level)
        }

        override fun onEffectRangeChanged(type: Int, range: Long) {
            cameraApiController.onEffectRangeChanged(type, range)
        }

        override fun onEffectTick(tick: Long, id: Int) {
            cameraApiController.onEffectTick(tick, id)
        }

        override fun onEffectToggled(isEnable: Boolean) {
            cameraApiController.onEffectToggled(isEnable)
        }

        override fun onEffectInfoChanged(info: IEffectInfo?) {
            businessFilterController.onEffectInfoChanged(info)
        }
    }

    val panelActionListener = object : PanelActionListener {
        override fun onPanelShown() {
            shutterController.onPanelShown()
            // While recording video the panel is hidden again at once, so it cannot cover the
            // preview during capture.
            if (cameraTypeController.isVideoMode() && shutterController.isRecording()) {
                manager.onHide()
            } else {
                // In video mode with H5 enabled only the H5 button is shown; the panel itself is
                // not opened and camera-type and settings visibility are left unchanged.
                if (cameraTypeController.isVideoMode() && commonMcController.isH5Enabled()) {
                    h5BtnController.show()
                } else {
                    cameraTypeController.hide()
                    showPanel()
                    settingController.updateSettingVisibility(true)
                    h5BtnController.hide()
                }
            }
            // These two run on every branch, including the recording case where the panel was just
            // hidden again.
            businessFilterController.onPanelShown()
            settingController.setEffectPanelShowing(true)
        }

        override fun onPanelHidden() {
            shutterController.onPanelHidden()
            cameraTypeController.show()
            hidePanel()
            settingController.updateSettingVisibility(false)
            h5BtnController.show()
            // Passes the type that was showing so the business filter controller knows which panel
            // closed.
            businessFilterController.onPanelHidden(manager.getShowingPanelType())
            settingController.refreshSettingView()
            // Cleared last, after the setting view has been refreshed.
            settingController.setEffectPanelShowing(false)
        }

        override fun onPanelTypeChanged(type: EffectPanel.EffectType, fromIndicator: Boolean) {
            // The guide and deep link are always stopped on a type change; only the beauty type
            // starts the guide again.
            userGuideController.suspend()
            deepLinkController.pause()
            if (type == EffectPanel.EffectType.BeautyType) {
                userGuideController.resume()
            }
        }

        override fun onBackRequested() {
            // Routes through onBackPressed so the shutter is reset before the manager handles
            // back.
            onBackPressed()
        }
    }

    override fun isEffectPanelShowing(): Boolean = manager.isEffectPanelShowing()

    override fun setEffectLevel(level: Int) {
        manager.setEffectLevel(level)
    }

    override fun onBackPressed(): Boolean {
        // The shutter is reset before the manager decides whether it consumed the key, and
        // whatever the outcome.
        shutterController.resetShutter()
        return manager.onBackPressed()
    }

    override fun onHomePressed(): Boolean {
        shutterController.resetShutter()
        return manager.onHomePressed()
    }

    override fun attachPanel(
        mActivity: FragmentActivity,
        mRootView: View,
        fragmentManager: FragmentManager
    ) {
        manager.attachPanel(mActivity, mRootView, fragmentManager)
    }

    override fun bindListeners() {
        // Until this runs the manager has no listeners, so panel events do not reach the other
        // controllers.
        manager.setListeners(effectListener, panelActionListener)
    }

    override fun onResume() {
        // The guide and deep link are stopped on both resume and pause; only a beauty-type switch
        // starts the guide again.
        manager.onResume()
        userGuideController.suspend()
        deepLinkController.pause()
    }

    override fun onPause() {
        manager.onPause()
        userGuideController.suspend()
        deepLinkController.pause()
    }

    override fun onStart() {
        manager.onStart()
    }

    override fun onStop() {
        manager.onStop()
    }

    override fun onDetach() {
        manager.onDetach()
    }

    override fun onPanelDestroyView() {
        manager.onPanelDestroyView()
    }

    override fun onDestroy() {
        manager.onDestroy()
    }

    override fun onShow() {
        manager.onShow()
    }

    override fun onHide() {
        manager.onHide()
    }

    override fun onRefresh() {
        manager.onRefresh()
    }

    override fun isPanelAnimating(): Boolean {
        return manager.isPanelAnimating()
    }

    override fun isPanelExpanded(): Boolean {
        return manager.isPanelExpanded()
    }

    override fun setPanelExpanded(expanded: Boolean) {
        manager.setPanelExpanded(expanded)
    }

    override fun hidePanel() {
        manager.hidePanel()
    }

    override fun showPanel() {
        manager.showPanel()
    }

    override fun setPanelAlpha(alpha: Float) {
        manager.setPanelAlpha(alpha)
    }

    override fun getPanelHeight(): Int {
        return manager.getPanelHeight()
    }

    override fun getShowingPanelType(): EffectPanel.EffectType {
        return manager.getShowingPanelType()
    }

    override fun setPanelEnabledFlag(isPanelEnabled: Boolean) {
        manager.setPanelEnabledFlag(isPanelEnabled)
    }

    override fun setPanelVisibleFlag(isVisible: Boolean) {
        manager.setPanelVisibleFlag(isVisible)
    }

    override fun dismissPendingPanel(): Boolean {
        // Dismisses only when a back was marked pending, and clears the flag so the next call
        // returns false.
        if (pendingBack) {
            manager.dismissPanel()
            pendingBack = false
            return true
        }
        return false
    }

    override fun handleChildEvent(chlid: String, bundle: Bundle) {
        manager.handleChildEvent(chlid, bundle)
    }

    override fun showPanelType(type: EffectPanel.EffectType) {
        // Ignored when the common controller forbids it or a panel is already showing, so an open
        // panel is never switched by this call.
        if (commonMcController.canShowPanel() && !isEffectPanelShowing()) {
            manager.showPanelType(type)
        }
    }

    override fun setPendingBackFlag(flag: Boolean) {
        pendingBack = flag
    }
}
