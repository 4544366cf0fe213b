/*
 * Connects a camera preview's settings panel to the rest of the preview: the panel object is built
 * in attach from the page view and an event listener, and each panel callback is forwarded to one
 * of the injected controllers (camera API, shutter, filter panel, background, layout). Persisted
 * choices such as grid type, HQ capture, facing and several toggles are read from KeyValueStore
 * under numeric or string keys whenever they are queried, so nothing is cached except aspectRatio.
 * applyCameraMode updates aspectRatio, and the cameraMode getter reads it back. attach must run
 * before the members that dereference settingModule with !!, and onDestroy undoes the
 * subscriptions made in attach.
 */
package com.garreza.plus.mc.preview.setting

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import com.garreza.plus.datareport.reporter.DataReporter
import com.garreza.plus.gallery.ui.GalleryPick
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.background.module.CameraBgView
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.zoom.ZoomHolder
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.permission.PermissionModule
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener as SettingEventListener
import com.garreza.plus.mc.preview.setting.module.helper.SettingEventListener as SettingModule
import com.garreza.plus.mc.preview.setting.module.helper.SettingController as SettingModuleView
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.mc.preview.ui.DeepLinkController
import com.garreza.plus.recorder.RouteNavigator
import com.garreza.plus.diff.FeedbackConfig
import com.garreza.sweet.common.compatibility.SvrDeviceInfo
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.filestorage.DeviceUtils
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.module.GlobalSwitchSettingsEntity
import com.garreza.sweet.plugin.camera.api.feature.CameraFeatures
import com.garreza.sweet.plugin.camera.grid.GridConfig as GridStructHardCode
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper
import com.garreza.sweet.sdk.event.SdkEvent as Event
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.event.EventListener
import com.garreza.plus.mc.preview.business.module.PostureDisplayEvent as PostureEvent
import com.lemon.ltcommon.util.PermissionUtils
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.DisplayUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The constructor injects nothing; every collaborator arrives by field injection, so the lateinit
 * fields throw if read before the injector fills them.
 */
class Setting @Inject constructor() : SettingController {

    val TAG = "SettingController"

    /**
     * Null until attach runs; members using settingModule!! (handleBackPressed, onEnabledChanged,
     * isFaceSlimEnabled, isSkinEnabled, isFaceMakeupEnabled) throw before then, while the ?. calls
     * silently do nothing.
     */
    var settingModule: SettingModule? = null

    /**
     * Work posted here runs on the main thread, so event and settings callbacks can touch the
     * panel views from any thread.
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Written only by applyCameraMode; while it holds "Round", the cameraMode getter returns 2
     * without looking at the stored grid type.
     */
    var aspectRatio = "3:4"

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var permissionController: PermissionModule

    @Inject
    @Singleton
    lateinit var userGuideController: FilterModule

    @Inject
    @Singleton
    lateinit var deepLinkController: DeepLinkController

    @Inject
    @Singleton
    lateinit var exposureController: ZoomHolder


    @Inject
    @Singleton
    lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    lateinit var cameraTypeController: CameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController

    @Inject
    @Singleton
    lateinit var h5BtnController: PreviewLayoutHost

    /**
     * Handed to SettingModuleView in attach; the panel calls these methods, and each one forwards
     * to an injected controller.
     */
    val settingEventListener: SettingEventListener = object : SettingEventListener {
        override fun onShutterPressed() {
            commonMcController.getActivity()?.also {
                shutterController.canUse(it)
            }
        }

        override fun onRecordStopped() {
            exposureController.stop()
        }

        // The light switch: the flash option sets the device's flash mode; at the shot
        // CameraApi.doCapture lights the scene for the chosen light.
        override fun onRecordStarted() {
            // The flag passed is panel status 6, read through isFaceSlimEnabled, so this throws if
            // attach has not run.
            cameraApiController.setFlashEnabled(isFaceSlimEnabled)
        }

        override fun onResumePage() {
            permissionController.onPageResume()
        }

        override fun onEnabledChanged(isEnable: Boolean) {
            // The touch flag comes from panel status 7, not from the isEnable argument.
            val enable = settingModule!!.isStatusSet(7)
            cameraApiController.setTouchEnabled(enable)
        }

        override fun onSizeChanged(type: Int, mode: Int) {
            // The grid struct's category becomes the camera mode, and mode is passed on as the
            // grid type, so mode 3 makes calcAspectRatio return "Round".
            val gridStruct = GridStructHardCode.getGridStruct(mode)
            val cameraMode = gridStruct.category
            applyCameraMode(cameraMode, mode)
            RouteNavigator.reportSettingModeChange(mode)
        }

        override fun onModeChanged(from: String) {
            // Without an activity nothing below runs: no pause, no report, no gallery launch.
            if (commonMcController.getActivity() == null) return
            userGuideController.suspend()
            deepLinkController.onPause()

            PageReporter.reportMapEvent(
                "enter_import_album_select_page",
                hashMapOf("source" to from),
                ReportChannel.TOUTIAO
            )
            // With no storage permission, the gallery is not opened and only
            // permissionController.onPageResume runs.
            val hasPermission = PermissionUtils.hasPermissions(
                FuCore.getCore().context,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            )
            if (hasPermission) {
                DataReporter.getInstance().source = 4
                val intent = Intent(commonMcController.getActivity()!!, GalleryPick::class.java).apply {
                    putExtra("folder_name", "Camera")
                    putExtra("enter_page", "photo_album_import_enter_gallery_page")
                    putExtra("query_media_type", 1)
                    putExtra("get_path_mode", true)
                    putExtra("go_to_brush_page", false)
                }
                // Request code 22; the pick result is delivered to that activity's
                // onActivityResult, not to this class.
                commonMcController.getActivity()!!.startActivityForResult(intent, 22)
            } else {
                permissionController.onPageResume()
            }
        }

        override fun onGridToggled() {
            // The report is sent after the switch call, reading the facing from KeyValueStore key
            // 20001, with scene "click_icon".
            cameraApiController.switchCamera()
            reportCameraSwitch("click_icon")
        }

        override fun onAlphaChanged(enable: Boolean, alpha: Float) {
            cameraApiController.applyFlashAlpha(enable, alpha)
            // Only turning it on also clicks the filter panel item and recomputes the slider
            // range; panel visibility is updated in both cases.
            if (enable) {
                filterPanelController.onItemClick()
                updateSliderRange()
            }
            updateFilterPanelVisibility(enable)
            PageReporter.reportMapEvent("click_virtual_effect_icon", hashMapOf("click" to if (enable) "on" else "off", "enter_from" to if (shutterController.isRecording()) "long_video" else "home_page"))
        }

        override fun onBrightnessChanged(alpha: Float) {
            // The float is passed through unchanged as the zoom ratio.
            cameraApiController.setZoomRatio(alpha)
        }
    }

    /**
     * Each UpdateDeviceInfoEvent reposts the AE lock state to the panel; the event contents are
     * not read.
     */
    private val updateDeviceInfoListener = object : EventListener() {
        override fun onEvent(event: Event): Boolean {
            updateAeLockState()
            return false
        }
    }

    private val settingsUpdateListener = object : TtSettings.SettingsUpdateListener {
        override fun onSettingsChanged() {
            initHqCaptureSwitch()
        }
    }

    /**
     * A hidden posture display (hidden true) calls updateFilterPanelVisibility(false), which
     * disables the grid.
     */
    private val postureDisplayListener = object : EventListener() {
        override fun onEvent(event: Event): Boolean {
            if (event is PostureEvent) {
                updateFilterPanelVisibility(!event.hidden)
            }
            return false
        }
    }

    /**
     * Calling this twice replaces the panel and subscribes the same listeners again.
     * initHqCaptureSwitch runs once here instead of waiting for a settings change.
     */
    override fun attach(act: Activity, view: View) {
        settingModule = SettingModuleView(view, settingEventListener)

        EventCenter.getInstance().subscribe("UpdateDeviceInfoEvent", updateDeviceInfoListener)
        EventCenter.getInstance().subscribe("PostureDisplayEvent", postureDisplayListener)
        TtSettings.getInstance().addListener(settingsUpdateListener)
        initHqCaptureSwitch()

    }

    /**
     * Stores 20171 = 1 only if all of these hold: the global switch says HQ is on by default,
     * shouldShowHqHint is false, and the key was never stored (Int.MAX_VALUE is the sentinel).
     * Once the key is written, later calls skip this block.
     */
    private fun initHqCaptureSwitch() {
        val globalSwitch = TtSettings.getInstance()
            .get(GlobalSwitchSettingsEntity::class.java)
        if (globalSwitch != null
            && globalSwitch.isHqCaptureDefaultOpen()
            && !shouldShowHqHint()
            && KeyValueStore.getInstance()
                .getInt(20171, Int.MAX_VALUE) == Int.MAX_VALUE
        ) {
            KeyValueStore.getInstance().setInt(20171, 1)
            // Checked later on the main thread: the panel is enabled only if the page is active,
            // not visible, and the shutter is locked.
            uiHandler.post {
                if (!commonMcController.isActive()) {
                    return@post
                }
                if (commonMcController.isPageVisible()) {
                    return@post
                }
                if (shutterController.isLocked()) {
                    settingModule?.setPanelEnabled(true)

                }
            }
        }
    }

    override fun onStart() {
        settingModule?.onAttach()
    }

    override fun onStop() {
        settingModule?.onDetach()
    }

    override fun onResume() {
        settingModule?.onResume()
        // On resume the bar is hidden, and updateFilterPanelVisibility(false) always disables the
        // grid.
        settingModule?.setVisible(false)
        updateFilterPanelVisibility(false)
    }

    override fun onPause() {
        settingModule?.onPause()
        // Passing true re-enables the grid only if the filter panel is neither visible nor both
        // available and camera-type locked.
        updateFilterPanelVisibility(true)
    }

    override fun handleBackPressed(): Boolean {
        // Back counts as handled when panel status 2 or 5 is set; the shutter is re-enabled in
        // either case.
        val result = settingModule!!.isStatusSet(2) ||
                settingModule!!.isStatusSet(5)
        settingModule?.setShutterEnabled(true)
        return result
    }

    override fun onDestroy() {
        // Mirrors attach: both EventCenter subscriptions and the settings listener are removed.
        settingModule?.onDestroy()
        EventCenter.getInstance().unsubscribe("UpdateDeviceInfoEvent", updateDeviceInfoListener)
        EventCenter.getInstance().unsubscribe("PostureDisplayEvent", postureDisplayListener)
        TtSettings.getInstance().removeListener(settingsUpdateListener)
    }

    override fun refreshCameraMode() {
        // Grid type -1 never yields "Round". For example, aspectRatio "Round" makes cameraMode 2,
        // and applyCameraMode(2, -1) then stores "1:1".
        applyCameraMode(cameraMode, -1)
    }

    override val cameraMode: Int
        get() {
            if ("Round" == aspectRatio) {
                return 2
            }

            // Key 159 holds the grid type, default 1. An unknown type is rewritten to 1 and the
            // literal 1 is returned, not grid 1's category.
            val gridType = KeyValueStore.getInstance().getInt(159, 1)
            if (GridStructHardCode.getGridStruct(gridType) == null) {
                KeyValueStore.getInstance().setInt(159, 1)
                return 1
            }
            val gridStruct = GridStructHardCode.getGridStruct(gridType)
            return gridStruct.category
        }

    override val gridRatio: Float
        get() {
            // Falls back to grid 1's ratio for an unknown type, but unlike cameraMode it does not
            // rewrite the stored value.
            val gridStruct = GridStructHardCode.getGridStruct(KeyValueStore.getInstance().getInt(159, 1))
                ?: GridStructHardCode.getGridStruct(1)
            return gridStruct.ratio
        }

    // Touch option (type 4 of the settings panel): a tap on the preview takes the shot.
    override fun isTouchCaptureOn(): Boolean = settingModule?.isStatusSet(4) == true

    // The page always takes the shot on a volume key (CommonMc.onKeyDown); there is no voice capture.
    override fun isVolumeKeyCaptureOn(): Boolean = true

    override fun isVoiceCaptureOn(): Boolean = false

    /**
     * Returns the raw stored value; only the cameraMode getter resets an unknown type.
     */
    override fun getGridType(): Int = KeyValueStore.getInstance().getInt(159, 1)

    // The delay option's status: 1 is 3 s, 2 is 7 s, anything else no countdown.
    override fun getCountdownSeconds(): Int = captureStatus

    /**
     * Here the default is 0, so a never-stored key 20171 reads as "normal".
     */
    override fun getPictureQuality(): String =
        if (KeyValueStore.getInstance().getInt(20171, 0) == 1) "hd" else "normal"

    /**
     * Key 20001 defaults to 1, so an unset store reports "front".
     */
    override fun getCameraFacing(): String = if (isFrontCamera()) "front" else "rear"

    // Light option: type 6 flash, type 7 soft light (SettingPanel.isOptionOn).
    override fun getLightMode(): String = when {
        // Status 6 is checked first, so it wins when 6 and 7 are both set.
        settingModule?.isStatusSet(6) == true -> "flash"
        settingModule?.isStatusSet(7) == true -> "soft_light"
        else -> "off"
    }

    /**
     * Reads the same status 1 as isFlashOn.
     */
    override fun getFlashMode(): String = if (settingModule?.isStatusSet(1) == true) "on" else "off"

    override fun isMirrorOn(): Boolean = isMirrorEnabled

    override fun isWatermarkOn(): Boolean = isWatermarkEnabled

    /**
     * Mode 0 blocks the camera type controller. aspectRatio is recomputed last, so the cameraMode
     * getter still sees the old ratio during the five controller calls.
     */
    fun applyCameraMode(cameraMode: Int, gridType: Int) {
        cameraBgController.selectRatio(cameraMode, gridType)
        shutterController.setOrientation(cameraMode)
        cameraTypeController.setBlocked(cameraMode == 0)
        filterPanelController.setCurrentIndex(cameraMode)
        h5BtnController.layoutBackground(cameraMode)
        aspectRatio = calcAspectRatio(cameraMode, gridType)
    }

    /**
     * Mode 2 is always supported and mode 0 never; mode 3 needs the 9:16 surface flag, and mode 1
     * needs more than one camera or display support.
     */
    private fun isBackgroundSupported(cameraMode: Int): Boolean {
        return (cameraMode == 3 && CameraBgView.getIsSpecialSurfaceViewFlagWith9To16()) ||
                (cameraMode == 1 && (isMultipleCameras || DisplayUtils.isBgModeSupported())) ||
                cameraMode == 2
    }

    override fun onFileSelected(fileId: String) {
        settingModule?.setCameraMode(fileId)
    }

    override fun onRecordStart() {
        settingModule?.setFlag(true)
    }

    override fun onRecordStop() {
        settingModule?.setFlag(false)
    }

    /**
     * True only if every check passes: a null activity passes the context check, and storing 1
     * under sys.hqtakepicture.close turns it off.
     */
    private val isHqCaptureAvailable: Boolean
        get() {
            val activity = commonMcController.getActivity()
            val cameraCount = SvrDeviceInfo.device.cameraCount
            return isHqCaptureSupported(cameraCount) &&
                    (activity == null || ParseUtils.isContextValid(activity)) &&
                    cameraCount > 0 &&
                    HqTakePictureHelper.isSupported() &&
                    cameraApiController.isPortrait() &&
                    KeyValueStore.getInstance().getInt("sys.hqtakepicture.close", 0) != 1
        }

    // Int.MAX_VALUE means the switch was never stored; then the device value decides.
    fun isHqCaptureSupported(cameraCount: Int): Boolean {
        // Unset key: 2 cameras gives true, 1 camera gives false. Stored 1 gives true and stored 0
        // gives false, whatever the camera count.
        return if (KeyValueStore.getInstance().getInt(20171, Int.MAX_VALUE) == Int.MAX_VALUE) {
            cameraCount == 2
        } else {
            KeyValueStore.getInstance().getInt(20171, 0) == 1
        }
    }

    override fun shouldShowHqHint(): Boolean {
        return isHqCaptureAvailable
    }

    /**
     * Needs key 20092 stored as 1 and an active panel; throws before attach.
     */
    override val isFaceMakeupEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt(20092, 0) == 1 &&
                settingModule!!.isActive

    /**
     * Panel status 3 maps 1 to 3 and 2 to 7; any other value, or no panel (a null status is not
     * 1), gives 0.
     */
    override val captureStatus: Int
        get() {
            var needBityAlert = 3
            if (settingModule?.getStatus(3) == 2) {
                needBityAlert = 7
            } else if (settingModule?.getStatus(3) != 1) {
                needBityAlert = 0
            }
            return needBityAlert
        }

    /**
     * When the key is unset, the result follows FeedbackConfig.isAutoSaveDefault.
     */
    override val isAutoSaveEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt("sys.auto.save.selected", if (FeedbackConfig.isAutoSaveDefault) 1 else 0) == 1

    override val isCompositionEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt("sys_camera_composition", 0) == 1

    override val isFeatureSupported: Boolean
        get() = CameraFeatures.isSupported()

    override val isWatermarkEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt(20154, 0) == 1

    /**
     * Defaults to 1, so the flag is on until something stores another value.
     */
    override val isDeleteMakeupEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt("sys.delete.makeup.flag", 1) == 1

    /**
     * On by default, like the delete-makeup flag.
     */
    override val isMirrorEnabled: Boolean
        get() = KeyValueStore.getInstance().getInt("sys.mirror.switch.flag", 1) == 1

    /**
     * Stored as a string; anything other than exactly "true" is off.
     */
    override val isAcneSpotEnabled: Boolean
        get() = "true" == KeyValueStore.getInstance().getString("sys_setting_acne_spot", "true")

    /**
     * True only for more than one camera.
     */
    override val isMultipleCameras: Boolean
        get() = DeviceUtils.getCameraCount(commonMcController.getActivity()) > 1

    override val isFaceSlimEnabled: Boolean
        get() = settingModule!!.isStatusSet(6)

    override val isSkinEnabled: Boolean
        get() = settingModule!!.isStatusSet(7)

    override fun setFlashVisible(visible: Boolean) {
        settingModule?.setChecked(visible)
    }

    override fun showHqGuide() {
        settingModule?.show()
    }

    override fun hideHqGuide() {
        settingModule?.hide()
    }

    override fun isFrontCamera(): Boolean {
        return KeyValueStore.getInstance().getInt(20001, 1) == 1
    }

    override fun setFaceGuideVisible(visible: Boolean) {
        settingModule?.setGalleryEnabled(visible)
    }

    override fun onDoubleClickScreen() {
        val type = if (isFrontCamera()) "rear" else "front"
        RouteNavigator.reportEmptyEvent(type, "double_click_screen")
        cameraApiController.switchCamera()
        reportCameraSwitch("screen")
    }

    /**
     * The rear camera always gives false; on the front camera the capture state is force-unwrapped
     * and throws if null.
     */
    private val isAeLocked: Boolean
        private get() {
            if (cameraApiController.isFrontCamera()) {
                return cameraApiController.getCaptureState()!!
            }
            return false
        }

    override fun updateAeLockState() {
        // The lock state is read when the post runs on the main thread, not when the event
        // arrives.
        uiHandler.post { settingModule?.setInteractive(isAeLocked) }
    }

    override fun setAlpha(value: Float) {
        settingModule?.setAlphaValue(value)
    }

    override fun getCurrentAspectRatio(): String {
        return aspectRatio
    }

    /**
     * Grid type 3 gives "Round" whatever the mode; modes 1, 2 and 3 give 3:4, 1:1 and 9:16. Mode 0
     * gives "full" when height over width exceeds 16/9 (about 1.78), else 9:16. Any other mode
     * keeps the 9:16 default.
     */
    private fun calcAspectRatio(cameraMode: Int, gridType: Int): String {
        var aspectRatio = "9:16"
        if (gridType == 3) {
            aspectRatio = "Round"
        } else
        when (cameraMode) {
            1 -> {
                aspectRatio = "3:4"
            }
            2 -> {
                aspectRatio = "1:1"
            }
            3 -> {
                aspectRatio = "9:16"
            }
            0 -> {
                val ratio = DisplayUtils.getScreenHeight() / DisplayUtils.getScreenWidth()
                aspectRatio = if (ratio > 16.0 / 9.0) {
                    "full"
                } else {
                    "9:16"
                }
            }
            else -> {
            }
        }
        return aspectRatio
    }

    /**
     * The facing is read from key 20001 at report time, after any switch call made before it.
     */
    private fun reportCameraSwitch(scene: String) {
        val `val` = hashMapOf(
            "camera" to if (isFrontCamera()) "front" else "rear",
            "scene" to scene
        )
        PageReporter.report("click_camera_front_rear", `val`)
    }

    override fun setSettingBarVisible(toResume: Boolean) {
        // Hiding only hides the bar; the grid is updated only when the bar is shown.
        settingModule?.setVisible(toResume)

        if (toResume) {
            updateFilterPanelVisibility(true)
        }
    }

    override fun onImportAlbumClick() {
        // Reuses the gallery-import path with source "home_page", including its activity and
        // permission checks.
        settingEventListener.onModeChanged("home_page")
    }

    override fun onCameraModeChanged(cameraMode: Int) {
        // The second flag is false only for modes 0 and 3.
        settingModule?.updateIcon(isBackgroundSupported(cameraMode), cameraMode != 0 && cameraMode != 3)
        updateSliderRange()
    }

    /**
     * Passes the smaller of the content bottom and the available height. Example: top 200 plus
     * content 1440 gives 1640; with a layout height of 1500, 1500 is passed. A layout height of 0
     * is replaced by the cached screen height minus the bottom bar.
     */
    private fun updateSliderRange() {
        val bgStartValue = cameraBgController.getTargetRectTopHeight()
        val minValue = bgStartValue + cameraBgController.getContentViewHeight()
        var maxValue = h5BtnController.getHeight()
        if (maxValue == 0) {
            maxValue = ScreenUtils.getCachedScreenHeight() - CameraBgView.BOTTOM_BAR_HEIGHT
        }
        if (minValue >= maxValue) {
            settingModule?.setGridMode(maxValue)
        } else {
            settingModule?.setGridMode(minValue)
        }
    }

    /**
     * The grid is disabled when hiding is requested, when the filter panel is visible, or when it
     * is available while the camera type is locked; otherwise it is enabled.
     */
    override fun updateFilterPanelVisibility(visible: Boolean) {
        if (!visible
            || (filterPanelController.isVisible()
                    || (filterPanelController.isAvailable()
                    && cameraTypeController.isCameraTypeLocked()))
        ) {
            settingModule?.setGridEnabled(false)
        } else {
            settingModule?.setGridEnabled(true)
        }
    }

    // Light option (type 1): flash or soft light is chosen.
    override fun isFlashOn(): Boolean = settingModule?.isStatusSet(1) == true
}
