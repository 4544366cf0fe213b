/*
 * Adapts the FilterPanelController contract onto an EffectPanelManager, forwarding most calls
 * straight to that manager and wiring panel events out to the injected camera, shutter, setting,
 * guide and business controllers. attachPanel has to run before any callback can fire: it attaches
 * the manager to the activity, root view and fragment manager, then registers the two listener
 * objects with it. effectListener carries effect changes to cameraApiController and the current
 * effect to businessFilterController, while panelActionListener rearranges the surrounding preview
 * UI as the panel opens or closes. The pendingBack flag is shared state written by
 * setPendingBackFlag and consumed by dismissPendingPanel.
 */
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

class PanelController @Inject constructor() : FilterPanelController {

    /**
     * The class is built by constructor injection, but every collaborator is field-injected as
     * lateinit, so touching any of these fields before injection has finished throws
     * UninitializedPropertyAccessException.
     */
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

    /**
     * The manager is created here rather than injected, so each PanelController owns its own;
     * pendingBack starts false and only changes through setPendingBackFlag and
     * dismissPendingPanel.
     */
    val manager = EffectPanelManager()

    // pending back 标记
    var pendingBack = false

    // effect listener
    val effectListener = object : EffectListener {
        // Every callback is a one-line pass-through; only onCurrentEffectChanged goes to
        // businessFilterController, and all the others go to cameraApiController.
        override fun onEffectApplied(effect: IEffectInfo) {
            cameraApiController.applyEffect(effect)
        }

        override fun onEffectCleared(type: Int) {
            cameraApiController.clearEffect(type)
        }

        override fun onStoredLevelChanged(type: Int, resourceId: Long) {
            cameraApiController.applyStoredLevel(type, resourceId)
        }

        override fun onItemLevelChanged(itemId: Long, level: Int) {
            cameraApiController.setItemLevel(itemId, level)
        }

        override fun onCompareChanged(isComparing: Boolean) {
            cameraApiController.onEffectToggled(isComparing)
        }

        override fun onCurrentEffectChanged(effect: IEffectInfo?) {
            businessFilterController.onEffectChanged(effect)
        }
    }

    val panelActionListener = object : PanelActionListener {
        override fun onPanelShown() {
            // There are three outcomes after the preview is hidden: back camera while recording
            // hides the panel again at once; back camera with an active common controller only
            // resumes h5BtnController; anything else hides the camera-type switch and effect bar
            // and pauses h5BtnController. For example, front camera always takes the last branch.
            // In all three, the effect tips are shown and the setting bar hidden afterwards.
            shutterController.hidePreview()
            if (cameraTypeController.isBackCamera() && shutterController.isRecording()) {
                manager.hidePanel()
            } else {
                if (cameraTypeController.isBackCamera() && commonMcController.isActive()) {
                    h5BtnController.onResume()
                } else {
                    cameraTypeController.hide()
                    hideEffectBar()
                    settingController.updateFilterPanelVisibility(true)
                    h5BtnController.onPause()
                }
            }
            businessFilterController.showEffectTips()
            settingController.setSettingBarVisible(false)
        }

        override fun onPanelHidden() {
            // the shutter takes taps again once the panel is gone (the first commit's
            // shutterController.onPanelHidden)
            shutterController.hidePreview()
            // Restores what the last branch of onPanelShown hid, then hands the manager's current
            // type to businessFilterController so the style follows the panel just closed; the
            // camera mode is refreshed before the setting bar reappears.
            cameraTypeController.show()
            showEffectBar()
            settingController.updateFilterPanelVisibility(false)
            h5BtnController.onResume()
            businessFilterController.setStyleType(manager.getCurrentType())
            settingController.refreshCameraMode()
            settingController.setSettingBarVisible(true)
        }

        override fun onFilterChanged(type: EffectPanel.EffectType, isSelected: Boolean) {
            // Every filter change suspends the guide and pauses deepLinkController; only
            // BeautyType resumes the guide straight away, so for other types it stays suspended.
            // isSelected is not read.
            userGuideController.suspend()
            deepLinkController.onPause()
            if (type == EffectPanel.EffectType.BeautyType) {
                userGuideController.resume()
            }
        }

        override fun onPanelCloseRequested() {
            // Closing from inside the panel takes the same path as the back key, including the
            // shutter reset.
            onBackPressed()
        }
    }

    override fun isEffectPanelShowing(): Boolean = manager.isPanelShowing()

    override fun setCameraRatio(cameraRatio: Int) {
        manager.setCameraRatio(cameraRatio)
    }

    /**
     * Resets the shutter first and returns the Boolean from manager.hidePanel unchanged;
     * onHomePressed differs only in calling closePanel instead.
     */
    override fun onBackPressed(): Boolean {
        shutterController.reset()
        return manager.hidePanel()
    }

    override fun onHomePressed(): Boolean {
        shutterController.reset()
        return manager.closePanel()
    }

    override fun attachPanel(
        mActivity: FragmentActivity,
        mRootView: View,
        fragmentManager: FragmentManager
    ) {
        manager.attach(mActivity, mRootView, fragmentManager)
        // Binding happens only after attach, so the manager already has its activity and views
        // when the listeners are registered.
        bindListeners()
    }

    override fun bindListeners() {
        manager.bindPanel(effectListener, panelActionListener)
    }

    /**
     * onResume and onPause both suspend the guide and pause deepLinkController; they differ only
     * in whether the manager's filter is resumed or paused.
     */
    override fun onResume() {
        manager.resumeFilter()
        userGuideController.suspend()
        deepLinkController.onPause()
    }

    override fun onPause() {
        manager.pauseFilter()
        userGuideController.suspend()
        deepLinkController.onPause()
    }

    override fun onStart() {
        manager.disableBarClicks()
    }

    override fun onStop() {
        manager.enableBarClicks()
    }

    override fun onDetach() {
        manager.onDetach()
    }

    override fun onPanelDestroyView() {
        manager.releaseFilter()
    }

    override fun onDestroy() {
        manager.onDestroy()
    }

    override fun onShow() {
        manager.refreshStyle()
    }

    override fun hidePanel() {
        manager.hidePanel()
    }

    override fun onRefresh() {
        manager.resetFilter()
    }

    override fun switchFilter(next: Boolean) {
        manager.switchFilter(next)
    }

    /**
     * Returns manager.handleUnlock() as is, and isPanelExpanded below likewise returns
     * manager.isUnlocked().
     */
    override fun isPanelAnimating(): Boolean {
        return manager.handleUnlock()
    }

    override fun isPanelExpanded(): Boolean {
        return manager.isUnlocked()
    }

    override fun setPoseImageVisible(visible: Boolean) {
        manager.setPoseImageVisible(visible)
    }

    override fun showEffectBar() {
        manager.showBarButtons()
    }

    override fun hideEffectBar() {
        manager.hideBarButtons()
    }

    override fun setBarAlpha(alpha: Float) {
        manager.setBarAlpha(alpha)
    }

    override fun getPanelHeight(): Int {
        return manager.getActivePanelHeight()
    }

    override fun getShowingPanelType(): EffectPanel.EffectType {
        return manager.getCurrentType()
    }

    override fun setPostureVisible(visible: Boolean) {
        manager.setPostureVisible(visible)
    }

    override fun animatePostureVisible(visible: Boolean) {
        manager.animatePostureVisible(visible)
    }

    override fun dismissPendingPanel(): Boolean {
        // Closes only if setPendingBackFlag(true) was called earlier, and clears the flag
        // afterwards, so a repeat call returns false without touching the manager. For example,
        // setPendingBackFlag(true), then dismissPendingPanel() gives true and closes, and a second
        // dismissPendingPanel() gives false.
        if (pendingBack) {
            manager.closePanel()
            pendingBack = false
            return true
        }
        return false
    }

    override fun handleChildEvent(chlid: String, bundle: Bundle) {
        // The child string and bundle are passed to manager.routeFilter unchanged.
        manager.routeFilter(chlid, bundle)
    }

    override fun showBarGuideTips(type: EffectPanel.EffectType) {
        // Ignored when the common controller forbids it or a panel is already showing, so an open
        // panel never has the guide tips shown over it.
        if (commonMcController.isPageVisible() && !isEffectPanelShowing()) {
            manager.showGuideTips(type)
        }
    }

    override fun setPendingBackFlag(flag: Boolean) {
        pendingBack = flag
    }
}
