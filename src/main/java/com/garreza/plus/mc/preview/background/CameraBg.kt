/*
 * Binds the camera background view and the grid status view from the root layout, then keeps
 * aspect-ratio changes in step across the capture pipeline, the business filter controller and the
 * shared GridCameraManager. bindView must run first, because most methods dereference cameraBgView
 * or gridStatusView with !!. applyRatio is the main path: selectRatio reaches it with fromUser
 * false, and a height change from the view's negative bar reaches it with fromUser true, reusing
 * the settings' camera mode and the last gridId. Grid load outcomes come back through the
 * manager's listener to the PathListener given to the latest loadGrid call, and onDestroy detaches
 * that listener.
 */
package com.garreza.plus.mc.preview.background

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.garreza.plus.R
import com.garreza.plus.mc.preview.background.module.CameraBgView
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.sweet.common.filestorage.DeviceUtils
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.plugin.camera.grid.GridCameraManager
import com.garreza.sweet.plugin.camera.grid.GridConfig
import com.garreza.sweet.plugin.camera.grid.GridStatusView
import com.garreza.sweet.sdk.utils.Logger2
import javax.inject.Inject
import javax.inject.Singleton

class CameraBg @Inject constructor() : CameraBgController {
    val TAG = "CameraBgController"

    // UI
    var gridStatusView: GridStatusView? = null
    var cameraBgView: CameraBgView? = null

    @Inject
    @Singleton
    lateinit var businessFilterController: BusinessFilterController

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    @Inject
    @Singleton
    lateinit var settingController: SettingController

    /**
     * -1 means no grid, and applyRatio then leaves the grid manager untouched; the value is kept
     * so a bar height change can re-apply the same grid.
     */
    var gridId = -1

    /**
     * Replaced on every loadGrid call and null until the first one, so grid events before any
     * loadGrid are dropped.
     */
    var pathListener: PathListener? = null
    /**
     * Turns grid manager events into PathListener results: onChange reports success with the path,
     * onEnd reports failure with a null path, and onStart reports nothing.
     */
    val gridStatusListener = object : GridCameraManager.GridListener {
        override fun onStart() {
        }

        override fun onChange(path: String?) {
            pathListener?.onGridResult(true, path)
        }

        override fun onEnd() {
            pathListener?.onGridResult(false, null)
        }
    }

    override fun bindView(rootView: View) {
        cameraBgView = rootView.findViewById<CameraBgView>(R.id.view_camera_bg)
        cameraBgView!!.setOnNegativeBarListener(negativeBarListener)
        cameraBgView!!.setAnimateListener(animateListener)
        // Each refresh from the camera API restarts the background's delayed animation, and when
        // it finishes animateListener re-notifies the settings of the current camera mode.
        cameraApiController.setBackgroundListener(object : RefreshListener {
            override fun onRefresh() {
                cameraBgView?.startAnimationDelayed()
            }
        })
        // Only half of the device top inset is passed as the view's top offset.
        cameraBgView!!.setTopOffset(DeviceUtils.getTopInsetHeight(rootView.context) / 2)


        gridStatusView = rootView.findViewById(R.id.view_grid_status)
        // Registers on the process-wide singleton, so a later registration replaces this one until
        // onDestroy clears it.
        GridCameraManager.getInstance().setListener(gridStatusListener)
    }

    override fun selectRatio(ratio: Int, gridId: Int) {
        applyRatio(ratio, gridId, false)
    }

    fun applyRatio(ratio: Int, gridId: Int, fromUser: Boolean) {
        this.gridId = gridId
        // When setCameraRatio returns true, capture configuration is deferred 200 ms on the main
        // looper, and the target heights are read when the runnable runs, not now; otherwise it is
        // configured at once with the current heights.
        if (cameraBgView!!.setCameraRatio(ratio)) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    cameraApiController.configureCapture(
                        ratio,
                        getTargetRectTopHeight(),
                        getTargetRectBottomHeight(),
                        gridId == 3,
                        fromUser
                    )
                }
            }, 200)
        } else {
            cameraApiController.configureCapture(
                ratio,
                getTargetRectTopHeight(),
                getTargetRectBottomHeight(),
                gridId == 3,
                fromUser
            )
        }
        // Runs right away in both branches, so in the deferred case it reads the bottom height
        // before capture is reconfigured.
        businessFilterController.onSizeChanged(ratio, getTargetRectBottomHeight())

        gridStatusView?.visibility = View.GONE
        // Ratio 2 with grid 3 uses the overload without fromUser, any other id except -1 passes
        // fromUser through, and -1 skips the grid manager.
        if (ratio == 2 && gridId == 3) {
            GridCameraManager.getInstance().setGridStruct(GridConfig.getGridStruct(gridId))
        } else if (gridId != -1) {
            GridCameraManager.getInstance().setGridStruct(GridConfig.getGridStruct(gridId), fromUser)
        }
        Logger2.info(TAG, "update camera ratio, ratio : $ratio and griId : $gridId")
    }

    override fun getTargetRectBottomHeight(): Int {
        return cameraBgView!!.targetRectBottomHeight
    }

    override fun getTargetRectTopHeight(): Int {
        return cameraBgView!!.targetRectTopHeight
    }

    override fun onDestroy() {
        GridCameraManager.getInstance().setListener(null)
    }

    /**
     * Sizes the grid status view as a square of the cached screen width, placed just below the top
     * target height.
     */
    private fun layoutGridStatus() {
        val layoutParams: RelativeLayout.LayoutParams =
            gridStatusView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = ScreenUtils.getCachedScreenWidth()
        layoutParams.topMargin = getTargetRectTopHeight()
        layoutParams.height = ScreenUtils.getCachedScreenWidth()
        gridStatusView?.setLayoutParams(layoutParams)
    }

    override fun isGridVisible(): Boolean {
        return gridStatusView!!.visibility == View.VISIBLE
    }

    /**
     * Returns only whether the change was accepted; the loaded result arrives later through
     * gridStatusListener.
     */
    override fun loadGrid(path: String, listener: PathListener): Boolean {
        pathListener = listener
        return GridCameraManager.getInstance().tryChange(path)
    }

    override fun getContentViewHeight(): Int {
        return cameraBgView!!.contentViewHeight
    }

    override fun getViewHeight(): Int {
        return cameraBgView!!.viewHeight
    }

    interface RefreshListener {
        fun onRefresh()
    }

    interface PathListener {
        fun onGridResult(success: Boolean, filePath: String?)
    }

    /**
     * The new height value is ignored; the ratio is re-applied from the settings' camera mode with
     * the last gridId and fromUser true.
     */
    val negativeBarListener = object : CameraBgView.NegativeBarListener {
        override fun onViewHeightChanged(viewHeight: Int) {
            applyRatio(settingController.cameraMode, gridId, true)
        }
    }

    val animateListener = object : CameraBgView.AnimateListener {
        override fun onAnimateFinished() {
            settingController.onCameraModeChanged(settingController.cameraMode)
        }
    }
}
