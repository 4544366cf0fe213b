/*
 * Unpacks an archive on a background task into a sibling "_tmp" directory, then moves that
 * directory to the destination by renaming it, and reports the outcome through UnzipCallback.
 * UnzipTask clears the temp directory, checks the source, unzips, removes any existing
 * destination, makes sure the parent exists and renames. The callback is invoked from inside the
 * task, not on the caller's thread.
 */
package com.lemon.brush.file

import com.garreza.sweet.common.core.FuCore
import com.lm.components.thread.ThreadUtils
import java.io.File

object BrushUnzipper {

    private class UnzipTask(private val srcPath: String, private val callback: UnzipCallback?, private val dstPath: String) : Runnable {
        override fun run() {
            val srcFile: File = File(srcPath)
            val tmpPath = srcPath + "_tmp";
            val tmpFile = File(tmpPath)
            // A temp directory left over from an earlier run is removed so old entries do not mix
            // with the new ones.
            if (tmpFile.exists()) {
                FileUtils.deleteDir(tmpFile);
            } else {
                tmpFile.mkdirs()
            }

            if (!srcFile.exists()) {
                callback?.onFailure()
                return
            }
            // On an unzip failure the temp directory is left behind and is cleared by the next
            // run.
            if (!FileUtils.getInstance(FuCore.getCore().context).unzipFile(srcPath, tmpPath)) {
                callback?.onFailure()
                return
            }

            val dstFile: File = File(dstPath)
            if (dstFile.exists()) {
                // The existing destination is removed so the rename has a free target.
                FileUtils.deleteFileSafely(dstFile);
            }

            val dstParent = dstFile.getParentFile();
            if (!dstParent.exists()) {
                // mkdir creates only one level, so a destination whose grandparent is also missing
                // is not created here.
                dstParent.mkdir();
            }
            var success = tmpFile.renameTo(dstFile);
            if (success) {
                callback?.onSuccess()
                // The archive and temp path are deleted only after onSuccess returns, so the
                // source file still exists while the callback runs.
                FileUtils.deleteFileSafely(srcFile)
                FileUtils.deleteFileSafely(tmpFile)
            } else {
                callback?.onFailure();
            }
        }

    }

    /**
     * Returns immediately; a null callback means the result is not reported.
     */
    fun unzip(srcPath: String, dstPath: String, callback: UnzipCallback?) {
        ThreadUtils.executeTask(UnzipTask(srcPath, callback, dstPath), "unzip")
    }

    interface UnzipCallback {
        fun onSuccess()
        fun onFailure()
    }

}
