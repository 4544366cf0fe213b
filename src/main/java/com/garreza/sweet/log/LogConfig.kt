/*
 * Holds logging settings that Gson can read from JSON under the keys given in @SerializedName,
 * with sizes counted in bytes.
 */
package com.garreza.sweet.log

import android.util.Log
import com.google.gson.annotations.SerializedName

/**
 * 1 shl 20 is 1,048,576, so the defaults are 2,097,152 bytes per file and 20,971,520 bytes for the
 * directory.
 */
data class LogConfig(
        @SerializedName("enable") var enable: Boolean = true,
        //日志文件最大值,默认2mb
        @SerializedName("per_size") var perSize: Int = 2 * (1 shl 20),
        //文件夹最大值,默认20mb
        @SerializedName("max_dir_size") var maxDirSize: Int = 20 * (1 shl 20),
        //im日志级别，暂定为Log.VERBOSE/DEBUG/INFO/WARN/ERROR/ASERT
        @SerializedName("im_log_level") var imLogLevel: Int = Log.VERBOSE


) {

    override fun toString(): String {
        return "ALogConfig(enable=$enable, perSize=$perSize, maxDirSize=$maxDirSize, imLogLevel=$imLogLevel)"
    }
}
