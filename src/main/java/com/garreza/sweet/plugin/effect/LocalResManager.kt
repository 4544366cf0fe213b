/*
 * Copies three zipped model packages from the app assets into internal storage and unpacks each
 * one on its own background thread, exposing the directory paths where the models end up. init
 * must run first. It fills the lateinit paths, creates the root directory and starts one UnzipTask
 * per archive. Each task skips all work when its final model directory already exists. Otherwise
 * it copies the zip, extracts it into a sibling "_tmp" directory and renames that directory into
 * place.
 */
package com.garreza.sweet.plugin.effect

import android.content.Context
import com.garreza.sweet.plugin.ve.log.Logger2
import com.garreza.sweet.plugin.ve.util.FileUtils
import java.io.File

object LocalResManager {
    const val TAG = "VeLocalResManager"

    lateinit var adjustmentPath: String

    lateinit var hdrnetPath: String

    /**
     * 背景虚化算法
     */
    lateinit var backgroundBlurPath: String

    private lateinit var veLocalResPath: String

    fun init(context: Context) {
        //文件的内部存储位置
        veLocalResPath = context.filesDir.absolutePath+"/ve_local_res"
        val filePath  = File(veLocalResPath)
        if (!filePath.exists()) {
            // mkdir creates only this last level, which is enough because filesDir itself already
            // exists.
            filePath.mkdir()
        }

        // The paths are assigned before the unzip threads start, so they are usable strings as
        // soon as init returns, but the files behind them may not exist yet.
        adjustmentPath = "$veLocalResPath/adjustment/adjustment"
        hdrnetPath = "$veLocalResPath/hdrnet/hdrnet"
        backgroundBlurPath = "$veLocalResPath/BackGroundBlur2/BackGroundBlur2"

        //解压资源文件
        copyAndUnzipAsync(context, "adjustment.zip", "$veLocalResPath/adjustment")
        copyAndUnzipAsync(context, "hdrnet.zip", "$veLocalResPath/hdrnet")
        copyAndUnzipAsync(context, "BackGroundBlur2.zip", "$veLocalResPath/BackGroundBlur2")

        Logger2.logger.i(TAG, "init")

    }

    private fun copyAndUnzipAsync(context: Context, assets: String, unzipDir: String) {
        // The thread is started and never joined, so the three archives unpack concurrently. Each
        // one writes only under its own unzipDir.
        Thread(UnzipTask(unzipDir, assets, context)).start()
    }

    private class UnzipTask (private val unzipDir: String, private val assets: String, private val context: Context) : Runnable {
        override fun run() {
            //算法模型最终的位置
            val finalDstDirString = "$unzipDir/${assets.replace(".zip", "")}"
            val finalDstDirFile = File(finalDstDirString)
            if (finalDstDirFile.exists()) {
                Logger2.logger.d(TAG, "unzip file exist:$finalDstDirFile")
                return
            }

            //------处理流程------
            //1、从assets目录下copy zip文件，放在内部存储中
            //2、解压zip文件到 目标的临时解压目录
            //3、替换目前的zip文件目录
            //4、删除临时的解压目录

            //解压到_tmp目录下
            val tmpUnzipPath = "${unzipDir}_tmp"
            // A "_tmp" directory left over from an earlier interrupted run is removed so the
            // extraction starts empty.
            val rawUnzipFile = File(tmpUnzipPath)
            if(rawUnzipFile.exists()){
                //删除已存在的临时解压目录
                FileUtils.deleteFile(rawUnzipFile)
            }

            //从assets拷贝到的目标路径
            val copyDstPathString = unzipDir + "/" + assets
            val copyDstPathFile = File(copyDstPathString)
            if (copyDstPathFile.exists()) {
                //删除已存在的文件
                FileUtils.deleteFile(copyDstPathFile)
            }

            val copyDstDirFile = copyDstPathFile.parentFile
            if (!copyDstDirFile.exists()) {
                //建立存放zip文件的目录
                copyDstDirFile.mkdir()
            }

            //拷贝文件到目标路径
            val copySuccess = FileUtils.getInstance(context).copyAssetFile(
                context,
                assets,
                copyDstPathString
            )
            // The early returns on failure never create the final directory, so the next init call
            // tries this archive again.
            if (!copySuccess) {
                Logger2.logger.e(TAG, "copy file failed")
                return
            }

            //解压文件到临时目录
            val unzipSuccess = FileUtils.getInstance(
                context
            ).unzipFile(copyDstPathString, tmpUnzipPath)
            if (!unzipSuccess) {
                Logger2.logger.e(TAG, "unzip file failed")
                return
            }

            //删除外部的算法模型目录
            val finalDstUnzipFile = File(unzipDir)
            // unzipDir is cleared, including the zip copied into it, so the temporary directory
            // can take over that name through renameTo.
            if (finalDstUnzipFile.exists()) {
                FileUtils.deleteFile(finalDstUnzipFile)
            }

            val finalDstUnzipFileDir = finalDstUnzipFile.parentFile
            if (!finalDstUnzipFileDir.exists()) {
                finalDstUnzipFileDir.mkdir()
            }

            //重命名文件
            if (!rawUnzipFile.renameTo(File(unzipDir))) {
                Logger2.logger.e(TAG, "$rawUnzipFile rename to $unzipDir failed")
                return
            }

            //删除中间文件
            FileUtils.deleteFile(rawUnzipFile)
            FileUtils.deleteFile(copyDstPathFile)
            Logger2.logger.i(TAG, "copy file and unzip finish:$assets")
        }

    }


}
