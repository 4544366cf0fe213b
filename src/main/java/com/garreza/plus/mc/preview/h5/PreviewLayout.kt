/*
 * Places the H5 entrance layout over the camera preview and decides when it may show. attach binds
 * a LayoutModule to the activity's root view and installs a listener that gates visibility on the
 * page, recording, filter-panel and entry state. The remaining lifecycle calls forward to that
 * module. layoutBackground pins the layout to the bottom or the top, depending on the preview
 * ratio and how much room is left below the preview.
 */
package com.garreza.plus.mc.preview.h5

import android.app.Activity
import android.view.View
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.background.module.CameraBgView
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.h5.module.LayoutModule
import com.garreza.plus.mc.preview.h5.module.H5EntranceController
import com.garreza.plus.mc.preview.h5.module.H5Facade
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.sweet.common.filestorage.DeviceUtils
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.lm.components.utils.ScreenCompat
import javax.inject.Inject
import javax.inject.Singleton

class PreviewLayout @Inject constructor() : PreviewLayoutHost {

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var settingController: SettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: FilterPanelController

    @Inject
    @Singleton
    lateinit var commonMcController: CommonMcController

    @Inject
    @Singleton
    lateinit var shutterController: ShutterController

    @Inject
    @Singleton
    lateinit var cameraBgController: CameraBgController

    val layoutModule = LayoutModule()

    /**
     * When the entrance hides, the layout is recomputed with the current camera mode as the
     * preview ratio. The entrance counts as visible only while all five checks hold.
     */
    val layoutListener = object : LayoutModule.LayoutListener {

        override fun onEntranceHide() {
            layoutBackground(settingController.cameraMode)
        }

        override fun isEntranceVisible(): Boolean {
            return commonMcController.isPageVisible()
                && !cameraApiController.isVideoRecording()
                && !filterPanelController.isVisible()
                && !shutterController.isRecording()
                && H5EntranceController.getInstance().hasEntries()
        }
    }

    override fun attach(activity: Activity, rootView: View) {
        layoutModule.bind(activity, rootView)
        layoutModule.setListener(layoutListener)
        // The entries come with the settings: from now on each settings update hands them over.
        H5Facade.getInstance().start()
    }

    override fun onResume() {
        layoutModule.onDataReady()
    }

    override fun onPause() {
        layoutModule.hide()
    }

    /**
     * With no entries, refresh leaves both the index and the layout untouched.
     */
    override fun refresh() {
        if (H5EntranceController.getInstance().hasEntries()) {
            // The next entry, reported as shown: the entrance loads its picture and shows it.
            H5EntranceController.getInstance().refreshIndex()
            layoutModule.onDataReady()
        }
    }

    /**
     * Ratios 0 and 2 pin the layout to the bottom. Ratio 3 does too, with an extra margin. Any
     * other ratio leaves both margins at zero, so the layout is placed at the top with margin 0.
     */
    override fun layoutBackground(previewRatio: Int) {
        var marginTop = 0
        var bottomMargin = 0
        when (previewRatio) {
            0, 2 -> {
                bottomMargin = CameraBgView.BOTTOM_MARGIN
            }
            1 -> {
                val constrainHorizontal = if (DeviceUtils.getTopInsetHeight(commonMcController.getActivity()) > 0 || ScreenCompat.hasTopInset()) {
                    CameraBgView.TOP_BAR_HEIGHT
                } else 0

                val cameraBgY = cameraBgController.getViewHeight()
                // This is the 4:3 preview height from the screen width, using integer division;
                // for example, a width of 1080 gives 1080/3*4 = 1440.
                val previewHeight = ScreenUtils.getCachedScreenWidth() / 3 * 4
                val canDrawHeight = cameraBgY - previewHeight - constrainHorizontal

                val buttonHeight = shutterController.getHeight()
                val extHeight = ScreenUtils.dpToPx(8f)
                val layoutHeight = layoutModule.height
                // This is the room left under the preview. For example, 2200 - 1440 - 0 = 760, and
                // 760 - 300 (shutter) - 24 (8dp) - 200 (layout) = 236 > 0, so the layout goes to
                // the bottom.
                val restHeight = canDrawHeight - buttonHeight - extHeight - layoutHeight
                if (restHeight > 0) {
                    bottomMargin = CameraBgView.BOTTOM_MARGIN
                } else {
                    // Without room below, the top margin puts the layout's bottom edge at the
                    // preview's bottom, offset by the page mode value.
                    marginTop = commonMcController.getPageMode() + previewHeight + constrainHorizontal - layoutHeight
                }
            }
            3 -> {
                bottomMargin = CameraBgView.BOTTOM_MARGIN + CameraBgView.EXTRA_BOTTOM_MARGIN
            }
        }
        // A nonzero bottom margin is what selects bottom placement.
        if (bottomMargin != 0) {
            layoutModule.layoutAtBottom(bottomMargin)
        } else {
            layoutModule.layoutAtTop(marginTop)
        }
    }

    override fun getHeight(): Int {
        return layoutModule.height
    }

    override fun onDestroy() {
        layoutModule.onDestroy()
    }

    override fun setAlpha(value: Float) {
        layoutModule.setAlpha(value)
    }
}
