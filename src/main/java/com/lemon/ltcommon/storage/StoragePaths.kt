/*
 * Builds the app's storage directory paths as strings under the external storage root and exposes
 * them through companion getters. Every app path nests under lemon/<appName>. Only strings are
 * built here, and no directory is created.
 */
package com.lemon.ltcommon.storage

import com.lemon.ltcommon.AppInfo
import com.lemon.ltcommon.permission.IoUtils

class StoragePaths {

    companion object {
        /**
         * Every path here is fixed when the companion first loads, so AppInfo.initialize must run
         * first and later appName changes are not seen.
         */
        private val rootDir = IoUtils.externalStorageRoot

        /**
         * With root /sdcard and appName demo, this is /sdcard/lemon/demo, and the log dir becomes
         * /sdcard/lemon/demo/log.
         */
        private val appDir = "$rootDir/lemon/${AppInfo.appName}"

        private val httpDir = "$appDir/http"

        private val volatileDir = "$appDir/volatile"

        private val downloadCacheDir = "$appDir/download_cache"

        private val sourceDir = "$appDir/source"

        private val logDir = "$appDir/log"


        fun getRootDir(): String {
            return rootDir
        }

        fun getAppDir(): String {
            return appDir
        }

        fun getHttpDir(): String {
            return httpDir
        }

        fun getVolatileDir(): String {
            return volatileDir
        }

        fun getDownloadCacheDir(): String {
            return downloadCacheDir
        }

        fun getSourceDir(): String {
            return sourceDir
        }

        fun getLogDir(): String {
            return logDir
        }


    }


}
