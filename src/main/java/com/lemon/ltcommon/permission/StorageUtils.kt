package com.lemon.ltcommon.permission

import com.lemon.ltcommon.storage.StoragePaths
import java.io.File

/**
 * Default folders for downloads, under the app folder of StoragePaths.
 */
object StorageUtils {
    /** OkHttp's response cache of the default download manager. */
    val defaultDownloadCacheDir: File
        get() = File(StoragePaths.getDownloadCacheDir())

    /** Where a download goes when no listener names a path. */
    fun getDefaultDir(): File = File(StoragePaths.getVolatileDir())
}
