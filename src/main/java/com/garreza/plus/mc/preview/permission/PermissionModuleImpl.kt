/*
 * Drives runtime permission prompts for the preview page through a PermissionController, using the
 * activity supplied by CommonMcController. init chooses between a full check on first launch and a
 * delayed phone-state request. Page resume and pause show or dismiss prompts, and setPaused does
 * the same on the main thread. The has*Permissions queries return false whenever no activity is
 * available.
 */
package com.garreza.plus.mc.preview.permission

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garreza.plus.mainpage.MainActivity
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.permission2.PermissionController
import com.garreza.sweet.common.core.FuCore
import com.lemon.ltcommon.permission.ActivityStack
import com.lemon.ltcommon.util.PermissionUtils
import javax.inject.Inject
import javax.inject.Singleton

class PermissionModuleImpl @Inject constructor(
) : PermissionModule {

    val permissionPresenter: PermissionController = PermissionController()

    @Inject
    lateinit var commonMcController: CommonMcController

    private var paused = false

    /**
     * On first launch everything is checked at once. Otherwise the phone-state request is
     * scheduled only when camera permission is already granted, and nothing happens if it is not.
     */
    override fun init(activity: Activity) {
        if (FuCore.getCore().isFirstLaunch()) {
            permissionPresenter.checkAndRequestPermissions(activity)
        } else {
            val context = FuCore.getCore().getContext();

            if (PermissionUtils.hasPermissions(context, arrayOf(Manifest.permission.CAMERA))) {
                retryPermissionCheck()
            }
        }
    }

    override fun setPaused(paused: Boolean) {
        this.paused = paused
        // The posted block uses the parameter captured at call time, so a later setPaused call
        // does not change what an already queued block does.
        Handler(Looper.getMainLooper()).post {
            if (paused) {
                permissionPresenter.dismissCameraHint();
            } else {
                commonMcController.getActivity()?.let {
                    permissionPresenter.requestCameraPermissionIfAllowed(it, false)
                    permissionPresenter.showCameraHintIfNeeded(it)
                }
            }
        }
    }

    override fun onPageResume() {
        commonMcController.getActivity()?.let {
            permissionPresenter.checkAndRequestPermissions(it)
        }
    }

    override fun onPagePause() {
        commonMcController.getActivity()?.let {
            permissionPresenter.dismissCameraHint()
        }
    }

    /**
     * Re-posts itself every RETRY_DELAY_MS until MainActivity is the current activity, then
     * requests phone state once. There is no retry limit. For example, if MainActivity first
     * becomes current 7000 ms after the call, the request runs at the third check, at 9000 ms.
     */
    fun retryPermissionCheck() {
        Handler(Looper.getMainLooper()).postDelayed({

            // 当且仅当首页启动再检查权限
            if (ActivityStack.currentActivity.get() is MainActivity) {
                commonMcController.getActivity()?.let {
                    permissionPresenter.requestPhoneStatePermission(it)
                }
            } else {
                retryPermissionCheck()
            }

        }, PermissionConfig.RETRY_DELAY_MS.toLong())
    }

    override fun hasCameraPermissions(): Boolean {
        val activity = commonMcController.getActivity()
        return activity != null && PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))
    }

    override fun hasStoragePermissions(): Boolean {
        val activity = commonMcController.getActivity()
        return activity != null && PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun hasRecordPermissions(): Boolean {
        val activity = commonMcController.getActivity()
        return activity != null && PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO))
    }

    companion object {

        @Singleton
        @JvmStatic
        fun providePermissionModule() {

        }

    }

}
