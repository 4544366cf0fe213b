/*
 * Drives the runtime-permission prompts for camera, storage, microphone and phone state, and shows
 * in-app dialogs that send the user to the app settings once a permission is permanently denied.
 * Each request goes through PermissionUtils with a PermissionCallback, and the show, allow and
 * reject steps are reported through PageReporter. Several results chain into
 * requestPhoneStatePermission, which only proceeds when phoneStateCheckPending was set just before
 * the call. Two companion flags are shared by every instance and block overlapping camera and
 * storage requests while the combined request is in flight. The remaining flags are per instance
 * and keep each dialog or request from opening twice.
 */
package com.garreza.plus.mc.preview.permission2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build

import com.garreza.plus.R
import com.garreza.plus.camera.PhonePermissionReporter
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade
import com.garreza.plus.smartbeauty.SmartBeautyManager
import com.garreza.plus.uimodule.widget.CameraFailureDialog
import com.garreza.plus.uimodule.widget.MicPermissionDialog
import com.garreza.plus.uimodule.widget.RationaleDialog
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.common.event.RequestPhoneStateEvent as PhoneStateEvent
import com.garreza.sweet.common.permission.PermissionManager as AppSettings
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.sdk.event.EventCenter
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.permission.PermissionCallback
import com.lemon.ltcommon.util.PermissionUtils

/**
 * Keeps no Activity between calls; each callback captures the activity passed to the method that
 * started it.
 */
class PermissionController {

    companion object {
        /**
         * Shared across all instances; it is set while the combined storage-and-camera request
         * from checkAndRequestPermissions is pending, and it makes requestCameraPermission and
         * checkAndRequestPermissions return early.
         */
        private var permissionFlowActive = false
        /**
         * Set only by the combined request; besides blocking checkAndRequestPermissions, it makes
         * requestStoragePermission return early until the combined callback clears it.
         */
        private var storagePermissionRequested = false
    }

    /**
     * Non-null from creation until its dismiss listener runs; it serves as the single-instance
     * guard and as the test in isRationaleDialogShowing.
     */
    private var rationaleDialog: RationaleDialog? = null
    /**
     * While true, requestCameraPermissionIfAllowed skips the camera request.
     */
    private var rationaleDialogShown = false
    /**
     * Cleared by every close path of the mic dialog, so a later denial can show it again.
     */
    private var micDialogShown = false
    private var cameraHintDialog: CameraFailureDialog? = null
    /**
     * True while a camera request started here waits for its callback, so repeated calls don't
     * stack requests.
     */
    private var cameraPermissionRequested = false
    /**
     * Set when the phone-state request is issued and not cleared anywhere in this class, so each
     * instance issues that request at most once.
     */
    private var phoneStateRequestPending = false
    /**
     * True from issuing the phone-state request until its callback runs.
     */
    private var phoneStatePopupShown = false
    /**
     * One-shot gate for requestPhoneStatePermission: callers set it right before calling, and the
     * method clears it as soon as it enters the request branch.
     */
    private var phoneStateCheckPending = false

    protected fun showRationaleDialog(activity: Activity, title: String, eventPermission: String) {
        // A rationale dialog that already exists is kept, so a second denial while it is open does
        // not stack dialogs.
        if (rationaleDialog != null) {
            return
        }

        rationaleDialog = RationaleDialog(activity)
        // Confirm opens the settings page and dismisses; it is the only way out because Back and
        // outside touches are blocked below.
        rationaleDialog!!.setOnConfirmListener { _, _ ->
            AppSettings.openAppSettings(activity)
            // remember that the user was sent to the settings page
            KeyValueStore.getInstance().setInt(63, 1)
            rationaleDialog!!.dismiss()
        }

        rationaleDialog!!.setTitle(title)
        rationaleDialog!!.setOnKeyListener(BackKeyListener)
        // Dismissal clears both fields. That re-enables this method, isRationaleDialogShowing and
        // the camera request in requestCameraPermissionIfAllowed.
        rationaleDialog!!.setOnDismissListener {
            rationaleDialogShown = false
            rationaleDialog = null
        }

        rationaleDialog!!.setCanceledOnTouchOutside(false)
        rationaleDialog!!.setConfirmText(activity.getString(R.string.str_open_mic_perm))
        rationaleDialog!!.show()
        rationaleDialogShown = true

        // Reported after show(), tagged with the permission the dialog concerns ("camera" or
        // "storage").
        val permission = HashMap<String, String>()
        permission["permission"] = eventPermission
        PageReporter.reportMapEvent("show_target_own_popup", permission, ReportChannel.TOUTIAO)
    }

    fun showCameraHintIfNeeded(activity: Activity) {
        Logger2.i("PermissionController", " can't open camera but has camera permission! ")

        // Acts only below API 23, where permissions are granted at install time. There, if the
        // camera is reported granted yet failed to open, a CameraFailureDialog is shown, and one
        // already visible is kept instead of creating another; on newer versions the method only
        // logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (AppSettings.checkPermission(activity, Manifest.permission.CAMERA) == AppSettings.PERMISSION_GRANTED) {
                if (cameraHintDialog != null && cameraHintDialog!!.isShowing) {
                    return
                }

                cameraHintDialog = CameraFailureDialog(activity)
                cameraHintDialog!!.show()
            }
        }
    }

    fun dismissCameraHint() {
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference until the next show replaces it.
        if (cameraHintDialog != null && cameraHintDialog!!.isShowing) {
            cameraHintDialog!!.cancel()
            cameraHintDialog = null
        }
    }

    private fun isRationaleDialogShowing(): Boolean {
        // Checks the reference, not visibility, so it stays true from creation until dismissal.
        return rationaleDialog != null
    }

    fun requestCameraPermissionIfAllowed(activity: Activity, allowed: Boolean): Boolean {
        // Returns false and does nothing when allowed is true; otherwise it returns true and
        // starts the camera request unless the rationale dialog is up. Example: allowed = false
        // with the rationale dialog shown returns true without asking.
        if (allowed) {
            return false
        }

        if (!rationaleDialogShown) {
            requestCameraPermission(activity)
        }
        return true
    }

    private fun requestCameraPermission(activity: Activity) {
        // Skipped while the combined request is pending, because that request already includes the
        // camera.
        if (permissionFlowActive) {
            return
        }

        // Also skipped while a camera request from this instance is still waiting for its result.
        if (PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA)) || cameraPermissionRequested) {
            Logger2.i("PermissionController", "requestCameraPermission: already got camera permission")
            return
        }

        cameraPermissionRequested = true
        val permission = HashMap<String, String>()
        permission["permission"] = "camera"

        PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (!granted) {
                    // After a denial with never-ask-again, the system dialog will not appear
                    // again, so the in-app dialog pointing to settings is shown instead.
                    if (PermissionUtils.isNeverAskAgain(activity, Manifest.permission.CAMERA)) {
                        val cameraTitle = activity.resources.getString(R.string.str_camera_permission_closed)
                        showRationaleDialog(activity, cameraTitle, "camera")
                    }

                    PageReporter.reportMapEvent("click_reject_sys_popup", permission, ReportChannel.TOUTIAO)
                } else {
                    PageReporter.reportMapEvent("click_allow_sys_popup", permission, ReportChannel.TOUTIAO)
                }

                // Whatever the outcome, the phone-state prompt follows the camera prompt; the gate
                // must be set first or requestPhoneStatePermission does nothing.
                phoneStateCheckPending = true
                requestPhoneStatePermission(activity)
                cameraPermissionRequested = false
            }

            override fun onRetry() {
                // Re-issues the camera request with this same callback, then goes on to the
                // phone-state step without waiting for that result.
                PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), this)
                phoneStateCheckPending = true
                requestPhoneStatePermission(activity)
                cameraPermissionRequested = false
            }
        })

        // Reported once the request is issued, whatever the result.
        PageReporter.reportMapEvent("show_target_sys_popup", permission, ReportChannel.TOUTIAO)
    }

    fun requestAudioPermission(activity: Activity) {
        // Checks the application context, not the activity, and has no in-flight guard, so each
        // call while the permission is missing issues a new request.
        if (PermissionUtils.hasPermissions(AppContextHolder.getCore().context, arrayOf(Manifest.permission.RECORD_AUDIO))) {
            Logger2.i("PermissionController", "checkShowAudioPermission: already got audio permission")
            return
        }

        val permission = HashMap<String, String>()
        permission["permission"] = ""

        PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), object : PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (!granted) {
                    if (PermissionUtils.isNeverAskAgain(activity, Manifest.permission.RECORD_AUDIO)) {
                        // Permanently denied microphone access leads to the mic settings dialog
                        // instead of a system prompt.
                        showMicRationaleDialog(activity)
                    }

                    PageReporter.reportMapEvent("click_reject_sys_popup", permission, ReportChannel.TOUTIAO)
                } else {
                    PageReporter.reportMapEvent("click_allow_sys_popup", permission, ReportChannel.TOUTIAO)
                }
            }

            override fun onRetry() {
                PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), this)
            }
        })

        PageReporter.reportMapEvent("show_target_sys_popup", permission, ReportChannel.TOUTIAO)
    }

    /**
     * 申请手机状态权限
     */
    fun requestPhoneStatePermission(activity: Activity) {
        val isShowSmartBeauty = SmartBeautyManager.getInstance().shouldShowSmartBeauty()
        Logger2.i("PermissionController", " requestPhoneStatePermission -- SmartBeautyFacade.getInstance().isShowSmartBeauty() : " + isShowSmartBeauty + " 3 : " + phoneStateCheckPending)
        // Proceeds only when a caller opened the gate and no phone-state popup or request is
        // outstanding; since phoneStateRequestPending is never reset, a second pass from the same
        // instance stops here.
        if (phoneStateCheckPending && !phoneStatePopupShown && !phoneStateRequestPending) {
            // Cleared before the granted check, so even an early return uses up the pending
            // request.
            phoneStateCheckPending = false
            // Returns when the permission is held or an earlier never-ask-again result disabled
            // further requests through disablePhoneStateRequest below.
            if (PermissionUtils.hasPermissions(activity as Context, arrayOf(Manifest.permission.READ_PHONE_STATE)) || AppContextHolder.getCore().isPhoneStateRequestDisabled()) {
                return
            }
            val permission = HashMap<String, String>()
            permission["permission"] = "phone_state"
            permission["enter_from"] = "normal"
            Logger2.i("PermissionController", "show_sys_access_permission_popup-----------------------------")
            PhonePermissionReporter.reportPermissionPopupShown()
            phoneStatePopupShown = true
            // An event is posted before the system prompt and another from resetPhoneStatePending
            // after it, bracketing the time the prompt is open.
            EventCenter.getInstance().post(PhoneStateEvent(1))
            phoneStateRequestPending = true
            PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), object : PermissionCallback {
                override fun onResult(granted: Boolean) {
                    // Runs first so the popup flag and the closing event are handled before the
                    // outcome is examined.
                    resetPhoneStatePending()
                    var mayNoRemind = false
                    if (!granted) {
                        permission["click"] = "refuse"
                        Logger2.i("PermissionController", "get permission READ_PHONE_STATE failed!!-----------------------------")
                    } else {
                        permission["click"] = "allow"
                        Logger2.i("PermissionController", "get permission READ_PHONE_STATE success-----------------------------")
                    }
                    // Checked for both outcomes; when set, it disables future phone-state requests
                    // through the core and replaces the click value with "no_longer_remind".
                    if (PermissionUtils.isNeverAskAgain(activity, Manifest.permission.READ_PHONE_STATE)) {
                        mayNoRemind = true
                        AppContextHolder.getCore().disablePhoneStateRequest()
                        permission["click"] = "no_longer_remind"
                        Logger2.i("PermissionController", "no longer remind request READ_PHONE_STATE permission-----------------------------")
                    }
                    PhonePermissionReporter.reportPermissionPopupClick(granted, mayNoRemind)
                    // The deep link is attempted once the prompt is answered;
                    // resetPhoneStatePending attempts it too.
                    StartDeepLinkFacade.getInstance().startDeepLinkIfAvailable()
                }

                // On retry the request is not re-issued; the flow only resets the popup state and
                // goes on to the deep link.
                override fun onRetry() {
                    resetPhoneStatePending()
                    StartDeepLinkFacade.getInstance().startDeepLinkIfAvailable()
                    Logger2.i("PermissionController", "get permission READ_PHONE_STATE failed-----------------------------")
                }

                // Shared by both callbacks: it clears the popup flag, attempts the deep link and
                // posts the closing event, while phoneStateRequestPending stays set.
                private fun resetPhoneStatePending() {
                    phoneStatePopupShown = false
                    StartDeepLinkFacade.getInstance().startDeepLinkIfAvailable()
                    EventCenter.getInstance().post(PhoneStateEvent(2))
                }
            })
        }
    }

    protected fun showMicRationaleDialog(activity: Activity) {
        // Single-instance guard; unlike the rationale dialog, no reference is kept and Back is not
        // blocked.
        if (micDialogShown) {
            return
        }

        val micDialog = MicPermissionDialog(activity)
        micDialog.setOnConfirmListener { dialog, _ ->
            AppSettings.openAppSettings(activity)
            micDialogShown = false
            dialog.dismiss()
        }
        micDialog.setOnCancelClickListener { dialog, _ ->
            micDialogShown = false
            dialog.dismiss()
        }
        // The dismiss and cancel listeners cover closes that bypass the buttons, so the flag
        // cannot stay stuck at true.
        micDialog.setOnDismissListener {
            micDialogShown = false
        }
        micDialog.setOnCancelListener {
            micDialogShown = false
        }
        micDialog.setTitle(activity.getString(R.string.str_mic_permission_closed))
        micDialog.setContent(activity.getString(R.string.str_open_mic_perm_request))
        micDialog.setCancelText(activity.getString(R.string.str_cancel))
        micDialog.setConfirmText(activity.getString(R.string.str_open_mic_perm))
        micDialog.show()
        micDialogShown = true

        val permission = HashMap<String, String>()
        permission["permission"] = ""
        PageReporter.reportMapEvent("show_target_own_popup", permission, ReportChannel.TOUTIAO)
    }

    fun checkAndRequestPermissions(activity: Activity) {
        // Returns while a combined request is pending from any instance.
        if (permissionFlowActive || storagePermissionRequested) {
            return
        }

        val storageGranted = PermissionUtils.hasPermissions(AppContextHolder.getCore().context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        val cameraGranted = PermissionUtils.hasPermissions(AppContextHolder.getCore().context, arrayOf(Manifest.permission.CAMERA))
        // Storage granted with camera missing asks for the camera only; storage missing with
        // camera granted asks for storage only; both missing makes one combined request; both
        // granted does nothing.
        when {
            storageGranted && !cameraGranted -> {
                requestCameraPermission(activity)
            }

            !storageGranted && cameraGranted -> {
                requestStoragePermission(activity)
            }

            !storageGranted && !cameraGranted -> {
                // Both shared flags are set before the request, so concurrent calls here and in
                // the camera and storage methods back off.
                permissionFlowActive = true
                storagePermissionRequested = true

                PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), object : PermissionCallback {
                    override fun onResult(granted: Boolean) {
                        // Flags are cleared before the follow-up calls, otherwise those calls
                        // would stop at their own guards. Each follow-up returns early if its
                        // permission is now granted, so only a still-missing permission is asked
                        // for again on its own.
                        permissionFlowActive = false
                        storagePermissionRequested = false
                        requestStoragePermission(activity)
                        requestCameraPermission(activity)

                        phoneStateCheckPending = true
                        requestPhoneStatePermission(activity)
                    }

                    // Retry follows the same path as a result.
                    override fun onRetry() {
                        permissionFlowActive = false
                        storagePermissionRequested = false
                        requestStoragePermission(activity)
                        requestCameraPermission(activity)

                        phoneStateCheckPending = true
                        requestPhoneStatePermission(activity)
                    }
                })
            }
        }
    }

    fun requestStoragePermission(activity: Activity) {
        // Blocked while the combined request is pending.
        if (storagePermissionRequested) {
            return
        }

        if (PermissionUtils.hasPermissions(AppContextHolder.getCore().context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            Logger2.i("PermissionController", "checkShowAudioPermission: already got storage permission")
            return
        }

        // No system prompt starts while the rationale dialog exists, so the two never overlap.
        if (isRationaleDialogShowing()) {
            return
        }

        val permission = HashMap<String, String>()
        permission["permission"] = "storage"
        permission["enter_from"] = "album"

        PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (!granted) {
                    permission["click"] = "refuse"
                    // Never-ask-again overrides the click value and shows the rationale dialog
                    // with the storage title.
                    if (PermissionUtils.isNeverAskAgain(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permission["click"] = "no_longer_remind"
                        val storageTitle = activity.resources.getString(R.string.str_open_sdcard_perm_request)
                        showRationaleDialog(activity, storageTitle, "storage")
                    }

                    PageReporter.reportMapEvent("click_reject_sys_popup", permission, ReportChannel.TOUTIAO)
                } else {
                    permission["click"] = "allow"
                    PageReporter.reportMapEvent("click_allow_sys_popup", permission, ReportChannel.TOUTIAO)
                }

                // Unlike the camera path, this does not set phoneStateCheckPending, so the call
                // only proceeds if another path left the gate open.
                requestPhoneStatePermission(activity)
            }

            override fun onRetry() {
                // Re-issues the storage request with this callback and goes straight on to the
                // phone-state step.
                PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), this)
                requestPhoneStatePermission(activity)
            }
        })

        PageReporter.reportMapEvent("show_target_sys_popup", permission, ReportChannel.TOUTIAO)
    }
}
