/*
 * Reports whether the current activity lacks write access to external storage, and answers false
 * when no current activity is available.
 */
package com.lemon.ltcommon.permission

import android.Manifest
import android.content.pm.PackageManager
import com.garreza.sweet.common.permission.PermissionManager

object StoragePermissionChecker {

    /**
     * 判断存储权限是否缺失
     */
    fun isStoragePermissionMissing(enterFrom: String): Boolean {
        val activity = ActivityStack.currentActivity.get() ?: return false
        return PermissionManager.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

}
