/*
 * Device info preferences file name, private to this file.
 */
@file:JvmName("DeviceInfoConstants")

package com.garreza.sweet.common.storage.deviceinfo

private const val PREFS_NAME = "device_info_sp"
