package com.lemon.ltcommon.permission

import android.os.Environment
import java.io.File

/**
 * 文件操作工具类.
 *
 */
object IoUtils {
    private val TAG = "IOUtils"

    /**
     * 路径分隔符
     */
    val separatorChar = '/'

    /**
     * 获取外部存储根目录.
     */
    val externalStorageRoot: String
        get() {
            // Returns an empty string when external storage is not mounted.
            val file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory() else null
            return file?.toString() ?: ""
        }

    /**
     * 获取文件名(去除文件路径).
     */
    fun getFileName(filePath: String): String {
        var result = filePath
        // Cuts at the last separator: "x/b.txt" and "x/a/b.txt" both give "b.txt". Input with no
        // separator is returned unchanged.
        var b = result.lastIndexOf(separatorChar)
        if (b >= 0) {
            b++
            result = result.substring(b,result.length)
        }
        return result
    }

    /**
     * 获取路径中的第一段名称(相对路径才有意义).
     */
    fun getFirstSegment(filePath: String): String {
        var result = filePath
        // "a/b/c" gives "a", and "/a" gives an empty string. Input with no separator is returned
        // unchanged.
        val b = result.indexOf(separatorChar)
        if (b != -1) {
            result =  result.substring(0, b)
        }
        return result
    }
}
