/*
 * Helpers that run permission requests through one tagged PermissionFragment, check held
 * permissions, and build a dialog that sends the user to settings. requestPermissions reuses the
 * fragment found under FRAGMENT_TAG or adds a new one, then commits. It then asks that fragment
 * for the permissions and maps its three outcomes onto a ConnectivityListener.
 * buildPermissionDialog turns permission names into distinct group labels for its message.
 */
@file:JvmName("PermissionUtils")

package com.lemon.ltcommon.permission

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import com.garreza.sweet.common.permission.PermissionManager
import com.lemon.ltcommon.AppInfo

private const val FRAGMENT_TAG = "com.lemon.tag.fragment.permission"

/**
 * Per ActivityCompat, no rationale is also reported before a permission has ever been requested,
 * so this returns true in that case too.
 */
fun isPermissionPermanentlyDenied(activity: Activity, permission: String): Boolean {
    return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}

/**
 * @param permissions 动态权限集合 如: Manifest.permission.READ_PHONE_STATE
 * @param connectlistener 回调
 */
fun requestPermissions(activity: Activity, permissions: Array<String>, connectlistener: ConnectivityListener?) {
    val fragmentManager = activity.fragmentManager
    val transaction = fragmentManager.beginTransaction()
    val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
    val oldFragment = fragment as? PermissionFragment
    val permissionFragment = if (oldFragment == null) {
        PermissionFragment().also {
            transaction.add(it, FRAGMENT_TAG)
        }
    } else {
        oldFragment
    }

    // Committed before asking; if the fragment is not yet attached, askPermissions queues the
    // request until onActivityCreated.
    transaction.commitAllowingStateLoss()
    // The array is copied, so later changes by the caller do not alter a queued request.
    permissionFragment.askPermissions(permissions.clone()) {
        // Denied maps to onWifiStateChanged(false), granted to true, never-ask to onDisconnected;
        // a null listener means outcomes are dropped.
        setDeniedBlock {
            connectlistener?.onWifiStateChanged(false)
        }
        setGrantedBlock {
            connectlistener?.onWifiStateChanged(true)
        }
        setNeverAskBlock {
            connectlistener?.onDisconnected()
        }
    }
}

fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
    return PermissionManager.hasAllPermissions(context, permissions)
}

//用户未开启权限的提醒弹窗
fun buildPermissionDialog(context: Activity, permissions: List<String>): AlertDialog {
    // An insertion-ordered set, so two permissions in one group produce a single label line, in
    // first-seen order.
    val groups = LinkedHashSet<String>()
    var permissionText = ""
    permissions.forEach {
        catchAll {
            val permission = it
            val packageManager: PackageManager = context.packageManager
            val permissionInfo: PermissionInfo =
                    packageManager.getPermissionInfo(
                            permission,
                            PackageManager.GET_META_DATA
                    )
            if (groups.contains(permissionInfo.group)) {
                return@catchAll
            }
            val permissionGroupInfo: PermissionGroupInfo =
                    context.packageManager.getPermissionGroupInfo(
                            permissionInfo.group!!,
                            PackageManager.GET_META_DATA
                    )
            groups.add(permissionInfo.group!!)
            val groupLabel: CharSequence? = permissionGroupInfo.loadLabel(context.packageManager)
            if (groupLabel != null) {
                // Each label adds a line of leading spaces, the label and "权限"; labels A then B
                // give "…A权限\n…B权限\n".
                permissionText = "$permissionText       " + groupLabel.let {
                    "${it}权限\n"
                }
            }
        }
    }
    val message =
            "在设置-应用-" + AppInfo.appName + "-权限中开启权限:\n${permissionText}以正常使用${AppInfo.appName}功能"
    return AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("权限申请")
            .setMessage(message)
            .setNegativeButton(
                    "取消",
                    DismissListener()
            )
            .setPositiveButton(
                    "去设置",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Opens the general application settings list, matching the 设置-应用-name
                            // path given in the message.
                            context.startActivity(Intent("android.settings.APPLICATION_SETTINGS"))
                            dialog.dismiss()
                        }
                    }
            )
            .create()
}

/**
 * Used for the cancel button, which only closes the dialog.
 */
private class DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

}
