package com.lemon.ltcommon.util

import android.app.Activity
import android.content.Context
import com.lemon.ltcommon.permission.PermissionCallback
import com.lemon.ltcommon.permission.hasPermissions as hasAllPermissions
import com.lemon.ltcommon.permission.isPermissionPermanentlyDenied
import com.lemon.ltcommon.permission.requestPermissions as askPermissions

/**
 * Runtime permission calls for Kotlin and Java callers alike; the work is done by the functions of
 * com.lemon.ltcommon.permission (PermissionUtils.kt), whose file class Kotlin code cannot name.
 */
object PermissionUtils {

    /** True only when every permission in permissions is granted (false for an empty array). */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        hasAllPermissions(context, permissions)

    /** Asks for permissions; the answer comes to callback as onResult or onCancel. */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: PermissionCallback) =
        askPermissions(activity, permissions, callback)

    /**
     * True when the system would not show a rationale for permission (after "don't ask again", and
     * also before it was ever requested).
     */
    @JvmStatic
    fun isNeverAskAgain(activity: Activity, permission: String): Boolean =
        isPermissionPermanentlyDenied(activity, permission)
}
