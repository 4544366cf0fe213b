/*
 * Checks that a posture entry marked ready still has its image files on disk. isValid tests
 * thumbnailPath, pathWith11, pathWith34 and pathWith916 in that order through checkFileExist,
 * stops at the first missing file and logs which path failed.
 */
package com.garreza.plus.posture

import com.garreza.sweet.sdk.utils.Logger2
import java.io.File

/**
 * post合法性辅助类
 */
class PostureInfoLegalHelper {

    companion object legalHelper {

        private const val TAG = "PostureInfoLegalHelper"

        fun isValid(postureInfo: PostureInfo): Boolean {
            var isValid = true
            // An entry that is not ready is never checked and counts as valid, so only ready
            // entries can fail.
            if (postureInfo.isReady) {

                if (!checkFileExist(postureInfo.thumbnailPath)) {
                    Logger2.i(TAG, " isValid postureInfo.getThumbPath() is not exist")
                    isValid = false
                } else if (!checkFileExist(postureInfo.pathWith11)) {
                    Logger2.i(TAG, " isValid postureInfo.getPosturePathWith11() is not exist")
                    isValid = false
                } else if (!checkFileExist(postureInfo.pathWith34)) {
                    Logger2.i(TAG, " isValid postureInfo.getPosturePathWith34() is not exist")
                    isValid = false
                } else if (!checkFileExist(postureInfo.pathWith916)) {
                    Logger2.i(TAG, " isValid postureInfo.getPosturePathWith916() is not exist")
                    isValid = false
                }
            }

            return isValid
        }

        /**
         * Logs every path before checking it, and the result comes from File.exists for that path.
         */
        private fun checkFileExist(filePath: String): Boolean {
            Logger2.i(TAG, " checkFileExist -- filePath : $filePath")
            return if (filePath != null) {
                File(filePath).exists()
            } else {
                false
            }
        }
    }
}
