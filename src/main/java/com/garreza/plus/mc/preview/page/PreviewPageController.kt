/*
 * Gathers the camera preview page's controllers into one object and drives their setup and
 * lifecycle from the page. injectDependencies must run first, since every controller field is
 * lateinit and only filled by the component. initControllers then binds each controller to the
 * activity and content view, resumes settings, and delivers any deep link that arrived early. Deep
 * links are held in pendingDeepLink while ready is false. Lifecycle and key events are forwarded
 * to commonMcController.
 */
package com.garreza.plus.mc.preview.page

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.View
import com.garreza.plus.mc.preview.autosave.AutoSavePhoto
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController
import com.garreza.plus.mc.preview.background.CameraBg
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.bridge.Bridge
import com.garreza.plus.mc.preview.bridge.BridgeController
import com.garreza.plus.mc.preview.business.BusinessFilter
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApi
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraType
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMc
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.ui.DeepLink
import com.garreza.plus.mc.preview.ui.DeepLinkController
import com.garreza.plus.mc.preview.component.PagePresenterBuilder
import com.garreza.plus.mc.preview.zoom.ZoomController
import com.garreza.plus.mc.preview.zoom.ZoomHolder
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.filter.FilterModuleImpl
import com.garreza.plus.mc.preview.h5.PreviewLayout
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.PanelController
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.permission.PermissionModuleImpl
import com.garreza.plus.mc.preview.permission.PermissionModule
import com.garreza.plus.mc.preview.report.ShotReporterImpl
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.setting.Setting
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.Shutter
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.uimodule.fragment.FuFragment
import com.garreza.plus.uimodule.fragment.FullScreenFragment
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no view state of its own beyond the ready flag and one queued deep link; all other
 * behaviour lives in the injected controllers.
 */
class PreviewPageController {
    /**
     * Each field is declared with an interface or base type, but injectDependencies casts it to
     * one specific concrete class, so the bindings must supply exactly those classes.
     */
    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController
    @Inject
    @Singleton
    lateinit var businessFilterController: BusinessFilterController
    @Inject
    @Singleton
    lateinit var shutterController: ShutterController
    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController
    @Inject
    @Singleton
    lateinit var userGuideController: FilterModule
    @Inject
    @Singleton
    lateinit var settingController: SettingController
    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController
    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController
    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController
    @Inject
    @Singleton
    lateinit var bridgeController: BridgeController
    @Inject
    @Singleton
    lateinit var autoSavePhotoController: AutoSavePhotoController
    @Inject
    @Singleton
    lateinit var h5BtnController: PreviewLayoutHost
    @Inject
    @Singleton
    lateinit var permissionController: PermissionModule
    @Inject
    @Singleton
    lateinit var deepLinkController: DeepLinkController
    @Inject
    @Singleton
    lateinit var exposureController: ZoomHolder
    @Inject
    @Singleton
    lateinit var reportController: ShotReporter

    /**
     * Turns true only at the very end of initControllers and is never reset here, so every deep
     * link received before setup finishes is queued instead of sent.
     */
    private var ready = false
    /**
     * Only one link is kept: a second handleDeepLink before ready overwrites the first, so only
     * the latest one is delivered.
     */
    private  var pendingDeepLink: PendingDeepLink? = null

    /**
     * The page must be injected first, because the casts below read its lateinit fields. Reading
     * them before component.injectPage(this) throws UninitializedPropertyAccessException. Each field
     * is then cast to its concrete controller so that controller's own fields get injected. A
     * binding of any other type makes the cast throw ClassCastException.
     */
    fun injectDependencies(component: PagePresenterBuilder) {
        component.injectPage(this)
        component.injectPanel(filterPanelController as PanelController)
        component.injectBusiness(businessFilterController as BusinessFilter)
        component.injectBackground(cameraBgController as CameraBg)
        component.injectFilter(userGuideController as FilterModuleImpl)
        component.injectSetting(settingController as Setting)
        component.injectCamera(cameraApiController as CameraApi)
        component.injectShutter(shutterController as Shutter)
        component.injectCameraType(cameraTypeController as CameraType)
        component.injectCommonMc(commonMcController as CommonMc)
        component.injectBridge(bridgeController as Bridge)
        component.injectAutoSave(autoSavePhotoController as AutoSavePhoto)
        component.injectH5Page(h5BtnController as PreviewLayout)
        component.injectPermission(permissionController as PermissionModuleImpl)
        component.injectDeepLink(deepLinkController as DeepLink)
        component.injectZoom(exposureController as ZoomController)
        component.injectReport(reportController as ShotReporterImpl)
    }

    /**
     * Needs injectDependencies to have run, or the first lateinit read throws. Controllers are set
     * up one after another in this fixed order against the same contentView.
     */
    fun initControllers(activity: FragmentActivity, contentView: View, fragmentManager: FragmentManager, fragment: FullScreenFragment) {
        // init FilterPanelController
        filterPanelController.show(activity, contentView, fragmentManager)
        // init ShutterController
        shutterController.attachView(contentView)
        // init BusinessFilterController
        businessFilterController.initViews(contentView)
        // init CameraBgController
        cameraBgController.bindView(contentView)
        // init UserGuideController
        userGuideController.init()
        // init SettingController
        settingController.attach(activity, contentView)
        // init CameraTypeController
        cameraTypeController.bindView(contentView)
        // init CommonMcController
        commonMcController.init(activity, fragment)
        // init AutoSavePhotoController
        autoSavePhotoController.init()
        // init H5ButtonController
        h5BtnController.attach(activity, contentView)
        // init PermissionController
        permissionController.init(activity)
        // init CameraApiController and ExposureController
        cameraApiController.initialize(activity, contentView)
        exposureController.attach(contentView)
        //init DeepLinkController
         deepLinkController.init()

        // Settings are resumed and the queued link delivered before ready is set, so the link is
        // handled only after every controller above has been initialized.
        resumeSettings()
        deliverPendingDeepLink()
        ready = true
    }

    /**
     * Delivers at most one queued link and then clears it, so a later call does nothing until
     * another link is queued. The !! holds because handleDeepLink queues only a non-null action.
     */
    private fun deliverPendingDeepLink() {
        pendingDeepLink?.let {
            deepLinkController.handleDeepLink(it.url!!, it.bundle)
            pendingDeepLink = null
        }
    }

    /**
     * Public so the host can call it again on later resumes; it touches only settingController.
     */
    fun resumeSettings() {
        settingController.onResume()
    }

    fun onResume() {
        commonMcController.onFragmentVisible()
    }

    /**
     * Passes the given listener, which may be null, straight to
     * commonMcController.onFragmentInvisible.
     */
    fun setUiListener(uiListener: FuFragment?) {
        commonMcController.onFragmentInvisible(uiListener)
    }

    fun onDestroy() {
        commonMcController.onDestroy()
    }

    /**
     * Returns whatever commonMcController reports, so the caller's key-event result depends
     * entirely on that controller.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return commonMcController.onKeyDown(keyCode, event)
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return commonMcController.onKeyUp(keyCode, event)
    }

    /**
     * A null action is dropped and never queued. For example, handleDeepLink("a", b) before
     * initControllers stores ("a", b), and initControllers later hands it to deepLinkController.
     * After setup, the call goes straight through.
     */
    fun handleDeepLink(action: String?, bundle: Bundle?) {
        if (action != null) {
            if (ready) {
                deepLinkController.handleDeepLink(action, bundle)
            } else {
                pendingDeepLink = PendingDeepLink(action, bundle)
            }

        }
    }


    /**
     * Request codes 20 and 21 both reopen the camera whatever the result code. Code 21 with
     * RESULT_OK also resets the shutter and hides the panel. For example, 21 with RESULT_CANCELED
     * only reopens the camera, and any other code does nothing here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?, extra: Bundle?) {
        if (requestCode == 21
                || requestCode == 20) {
            cameraApiController.openCamera()
        }
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            shutterController.reset()
            commonMcController.hidePanel()
        }

    }

    /**
     * Both properties are nullable and mutable, but url is always set from a non-null action when
     * handleDeepLink creates one.
     */
    class PendingDeepLink(var url: String?, var bundle: Bundle?)
}
