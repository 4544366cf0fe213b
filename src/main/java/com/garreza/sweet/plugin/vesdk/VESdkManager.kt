/*
 * Sets up the video and effect SDK once at startup: logging, work path, cache and render limits,
 * and editor flags, with optional forwarding of SDK logs to a supplied printer. If effect model
 * files need updating, a non-cancelable progress dialog stays up while a background thread runs
 * the update and then dismisses it.
 */
package com.garreza.sweet.plugin.vesdk

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import com.garreza.sweet.plugin.camera.EditorConfig
import com.garreza.sweet.plugin.log.Logger2 as LogDelegate
import com.garreza.sweet.plugin.log.LogPrinter
import com.bef.effectsdk.AssetResourceFinder
import com.ss.android.vesdk.VEAB
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEException
import com.ss.android.vesdk.VELogProtocol
import com.ss.android.vesdk.VESDK
import com.ss.android.vesdk.runtime.VERuntime

object VESdkManager {
    const val TAG = "VESdkManager"
    /**
     * When model files need updating, this shows a dialog, so it must be called on the main thread
     * with a context that can host one.
     */
    fun init(context: Context, logImpl: LogPrinter, enableEffectRT: Boolean, enableLogForward: Boolean) {
        VESDK.setLogLevel(7.toByte())
        // The SDK's work path is the app's private files directory, the same string getFilesPath
        // returns.
        VESDK.init(context, context.filesDir.absolutePath)
        VESDK.setEffectMaxMemoryCache(10)
        VESDK.setEffectResourceFinder(AssetResourceFinder(context.assets, ""))
        VESDK.setMaxRenderSize(3072, 3072)

        VEEditor.setOptConfig(0x820)
        val veab = VEAB()
        veab.mUseV2Editor = false
        // The recorder variant follows EditorConfig.enabled, while the V2 editor is always off.
        veab.mUseV2Recorder = EditorConfig.enabled
        VESDK.setAB(veab)
        VESDK.enableGLES3(true)
        if (enableLogForward) {
            VESDK.registerLogger(VESdkLogForwarder(logImpl))
        }
        // LogDelegate receives logImpl even when SDK log forwarding is off.
        LogDelegate.setImpl(logImpl)
        VERuntime.getInstance().enableNewRecorder(true)
        Log.i(TAG, "effect version:" + VESDK.getEffectSDKVer())
        VESDK.enableEffectRT(enableEffectRT)
        if (VESDK.needUpdateEffectModelFiles()) {
            val dialog = ProgressDialog(context).apply {
                setMessage("正在初始化")
                setCancelable(false)
                show()
            }
            // init returns as soon as the thread starts.
            ModelUpdateThread(dialog).start()
        }
    }

    fun getFilesPath(context: Context): String {
        return context.filesDir.absolutePath
    }

    class ModelUpdateThread(private val dialog: ProgressDialog) : Thread() {
        override fun run() {
            try {
                VESDK.updateEffectModelFiles()
            } catch (e: VEException) {
                Log.e(TAG, "updateEffectModelFiles failed", e)
            } finally {
                // Running in finally dismisses the dialog even after a VEException.
                dialog.dismiss()
            }
        }

    }

    private class VESdkLogForwarder(private val logImpl: LogPrinter) : VELogProtocol {
        override fun logToLocal(level: Int, log: String?) {
            if (log == null) return
            // Only levels 2 and 4 are forwarded, to error and info; other levels and null messages
            // are dropped.
            when (level) {
                2 -> logImpl.error(TAG, log)
                4 -> logImpl.info(TAG, log)
            }
        }
    }
}
