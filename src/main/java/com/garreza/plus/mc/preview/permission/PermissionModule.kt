/*
 * Contract the preview page uses to tie permission checks to its lifecycle and to ask which
 * permissions are granted.
 */
package com.garreza.plus.mc.preview.permission

import android.app.Activity

/**
 * 用于权限的模块
 */
interface PermissionModule {

    fun init(activity: Activity)

    fun setPaused(paused: Boolean)

    fun onPageResume()

    fun onPagePause()

    fun hasCameraPermissions(): Boolean

    fun hasStoragePermissions(): Boolean

    fun hasRecordPermissions(): Boolean

}
