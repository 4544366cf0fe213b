/*
 * Shared constants for the permission module: the log tag and the retry delay.
 */
package com.garreza.plus.mc.preview.permission

object PermissionConfig {

    const val TAG = "PermissionController"

    /**
     * 权限检查的时间间隔
     */
    const val RETRY_DELAY_MS = 3000

}
