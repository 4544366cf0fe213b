/*
 * Wraps the device_info_sp SharedPreferences file with typed reads and writes for strings, longs
 * and booleans. getInstance creates one instance lazily and reuses it afterwards. Writes use
 * apply, so the disk write happens in the background, while reads see the new value at once.
 */
package com.garreza.sweet.common.storage.deviceinfo

import android.content.Context
import android.content.SharedPreferences

open class DeviceInfoPrefs {
    private val sharedPreferences: SharedPreferences
    // 构造函数
    private constructor(context: Context) {
        sharedPreferences = context.getSharedPreferences("device_info_sp", Context.MODE_PRIVATE)
    }

    // 读取字符串
    fun read(key: String, defaultValue: String = ""): String {
        // getString can still return null for a stored null, so the default is used in that case
        // too.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    // 写入字符串
    fun write(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    // 读取长整型
    fun readLong(key: String, defaultValue: Long = -1L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    // 写入长整型
    fun writeLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    // 读取Boolean值
    fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    // 写入Boolean值
    fun writeBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    // 检查键是否存在
    fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    companion object DeviceInfoPrefsManager {
        private var sInstance: DeviceInfoPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceInfoPrefs {

            if (sInstance == null) {
                // The application context is kept, so the instance does not hold an activity, and
                // the context passed to later calls is ignored.
                sInstance = DeviceInfoPrefs(context.applicationContext)
            }

            return sInstance!!
        }
    }
}
