/*
 * Wraps one VEEditor, created in init from the given workspace and surface view, and forwards most
 * calls through a nullable reference, so calls made after release do nothing or return -1 or null.
 * The three init paths each load a source, install an info listener, set up loop play, page mode
 * and size, and call prepare. The initialized flag records whether the last init or changePicture
 * returned 0, and pauseEffectAudio and getProcessedImage check it. startTimes and endTimes
 * describe one clip from 0 to Int.MAX_VALUE, and are reused as the timing arrays for pictures and
 * for the global filter effect.
 */
package com.garreza.sweet.plugin.editor.server

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceView
import com.garreza.sweet.plugin.log.Logger2
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam

/**
 * Implementation of [EditorServer]
 */
class EditorServerImpl(workSpace: String, surfaceView: SurfaceView) : EditorServer {

    private var tag: String
    /**
     * Becomes null only in release; from then on, every ?. call on it is skipped.
     */
    private var editor: VEEditor?
    private var startTimes: IntArray
    private var endTimes: IntArray
    /**
     * Ids returned by the last addFilterEffectsWithTagSync call, kept so that setFilterEffect can
     * delete them before adding a replacement; null when no effect is applied.
     */
    private var filterEffectIds: IntArray?
    private var initialized: Boolean
    /**
     * Read by initGalleryPicture: if no face is reported earlier, the result is delivered on the
     * fourth face-detection callback, since tried goes 0, 1, 2, 3 and matches this value on that
     * callback.
     */
    private val maxFaceDetectTries: Int

    init {
        tag = "EditorServer"
        initialized = false
        maxFaceDetectTries = 3
        editor = VEEditor(workSpace, surfaceView)
        startTimes = IntArray(1) { 0 }
        endTimes = IntArray(1) { Int.MAX_VALUE }
        filterEffectIds = null
    }

    override fun pauseEffectAudio(pause: Boolean) {
        if (!initialized) {
            return
        }

        editor?.pauseEffectAudio(pause)
    }

    override fun enableEffect(enable: Boolean) {
        editor?.enableEffect(enable)
    }

    /**
     * Shares the instance lock with release, so a frame grab cannot overlap with destroying the
     * editor.
     */
    @Synchronized
    override fun getProcessedImage(width: Int, height: Int): Bitmap? {
        if (!initialized) {
            return null
        }

        return editor?.getCurrProcessedImage(width, height)
    }

    override fun setComposerMode(mode: Int, mode2: Int) {
        editor?.setComposerMode(mode, mode2)
    }

    override fun setComposerNodes(nodesPath: Array<String>): Int? {
        return editor?.setComposerNodes(nodesPath)
    }

    override fun updateComposerNode(nodePath: String, nodeTag: String, value: Float) {
        editor?.updateComposerNode(nodePath, nodeTag, value)
    }

    override fun appendComposerNodes(nodesPath: Array<String>) {
        editor?.appendComposerNodes(nodesPath)
    }

    override fun removeComposerNodes(nodesPath: Array<String>) {
        editor?.removeComposerNodes(nodesPath)
    }

    /**
     * An empty path removes the current effect. Any other path replaces the current effect with a
     * new one loaded synchronously over the whole 0 to Int.MAX_VALUE range, and stores the new
     * ids.
     */
    override fun setFilterEffect(path: String, composerTags: Array<String>?, composerValues: FloatArray?) {
        val ed = editor ?: return
        val ids = filterEffectIds
        if (path.isEmpty()) {
            if (ids != null) {
                ed.deleteFilterEffects(ids)
            }
            filterEffectIds = null
        } else {
            if (ids != null && ids.isNotEmpty()) {
                ed.deleteFilterEffects(ids)
            }
            val param = VEEffectFilterParam()
            param.isSyncLoadResource = true
            param.effectPath = path
            param.composerTags = composerTags
            param.composerValues = composerValues
            filterEffectIds = ed.addFilterEffectsWithTagSync(startTimes, endTimes, arrayOf(param))
        }
    }

    /**
     * Swaps in the bitmap with the same single-clip timing and starts playback when the swap
     * returns 0, so the returned code is the play result in that case. initialized is set false
     * when either step fails.
     */
    override fun changePicture(bitmap: Bitmap): Int {
        var ret = editor?.changeBitmapRes(
            arrayOf(bitmap), startTimes, endTimes,
            null, null, startTimes, startTimes,
            floatArrayOf(1.0f), VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        ) ?: -1
        Logger2.info(tag, "change picture:$ret")
        if (ret == 0) {
            ret = play()
        }
        initialized = ret == 0
        return ret
    }

    override fun initGalleryPicture(
        context: Context,
        path: String,
        size: Int,
        scaleSizes: Array<VESize>,
        previewWidth: Int,
        previewHeight: Int,
        rotate: ROTATE_DEGREE,
        stateListener: FaceDetectListener,
    ): Int {
        Logger2.info(
            tag, "init gallery picture, maxLen:$size, previewWidth:$previewWidth, " +
                    "preveiHeight:$previewHeight"
        )
        // Captured by the listener below and updated across its callbacks, so detection is
        // reported at most once.
        var tried = 0
        var detected = false
        val ret = editor?.initPictureWithMaxSide(
            context, arrayOf(path), startTimes, endTimes,
            null, null, startTimes, startTimes,
            floatArrayOf(1f), arrayOf(rotate),
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL, size, scaleSizes
        ) ?: -1
        // The face-detection branch is the difference from the other init paths; 4116 leads to
        // client state 4 here, where initPicture and initVideo use 5.
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                if (type == 4116) {
                    editor?.setClientState(4)
                }
                // face detection info: report once a face is found or the tries run out
                if (type == 4131) {
                    if (!detected) {
                        // A positive f is reported at once; otherwise the current f is reported on
                        // the callback where the try limit is reached.
                        if (f > 0 || tried == maxFaceDetectTries) {
                            stateListener.detectFace(f)
                            editor?.enableFaceDetect(false)
                            detected = true
                        }
                        tried++
                    }
                }
            }
        })
        // Turned on even when ret is nonzero; the listener turns it off again once a result has
        // been reported.
        editor?.enableFaceDetect(true)
        if (ret == 0) {
            editor?.setLoopPlay(true)
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            editor?.setPageMode(1)
            editor?.enableImageEditor(true)
            editor?.setWidthHeight(previewWidth, previewHeight)
            // A failing prepare returns -1 at once, before the log and the flag update below.
            if (editor?.prepare() != 0) {
                return -1
            }
        }
        Logger2.info(tag, "init picture, ret:$ret")
        initialized = ret == 0
        if (initialized) {
            Logger2.info(tag, "scale size:${scaleSizes[0]}")
        }
        return ret
    }

    /**
     * A null bitmap returns -1 without touching the editor. The preview size is taken from the
     * bitmap itself, and setPreviewScaleMode(0) runs only after prepare succeeds.
     */
    override fun initPicture(bitmap: Bitmap?): Int {
        if (bitmap == null) {
            return -1
        }
        val ret = editor?.init2(
            arrayOf(bitmap),
            startTimes,
            endTimes,
            null,
            null,
            startTimes,
            endTimes,
            floatArrayOf(1.0f),
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        ) ?: -1
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                if (type == 4116) {
                    editor?.setClientState(5)
                }
            }
        })
        if (ret == 0) {
            editor?.setLoopPlay(true)
            editor?.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_CROP)
            editor?.setPageMode(1)
            editor?.setWidthHeight(bitmap.width, bitmap.height)
            editor?.enableImageEditor(true)
            if (editor?.prepare() != 0) {
                return -1
            }
            editor?.setPreviewScaleMode(0)
        }
        Logger2.info(tag, "init picture, ret:$ret")
        initialized = ret == 0
        return ret
    }

    override fun initVideo(
        videoPath: String, secondPath: String?, width: Int, height: Int,
        videoOutPutRes: VEEditor.VIDEO_RATIO,
    ): Int {
        // Passes the second path as a single-element array, or null when none is given.
        val ss = if (secondPath != null) arrayOf(secondPath) else null
        val ret = editor?.init(
            arrayOf(videoPath), null, ss, videoOutPutRes
        ) ?: -1
        editor?.setOnInfoListener(object : VECommonCallback {
            override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                if (type == 4116) {
                    editor?.setClientState(5)
                }
            }
        })
        if (ret == 0) {
            editor?.setPageMode(1)
            editor?.setLoopPlay(true)
            // When either dimension is zero or negative, no size is set and the editor keeps its
            // own.
            if (width > 0 && height > 0) {
                editor?.setWidthHeight(width, height)
            }
            if (editor?.prepare() != 0) {
                initialized = false
                return -1
            }
            editor?.setPreviewScaleMode(0)
        }
        Logger2.info(tag, "init video, ret:$ret")
        initialized = ret == 0
        return ret
    }

    override fun setHdrFilter(enabled: Boolean, filterPath: String, intensity: Float) {
        // The enabled flag maps to 2 and the disabled flag to 1 for setEffectHDRFilter.
        val hdr = if (enabled) 2 else 1
        editor?.setEffectHDRFilter(hdr, filterPath, intensity)
    }

    override fun processTouch(x: Float, y: Float) {
        editor?.processTouchEvent(x, y)
    }

    override fun setMaleMakeupEnabled(enable: Boolean) {
        editor?.setMaleMakeupState(enable)
    }

    override fun pause(): Int {
        val ret = editor?.pause() ?: -1
        Logger2.info(tag, "pause, ret:$ret")
        return ret
    }

    /**
     * Only logs each error's fields; it does not change state or notify callers.
     */
    override fun setErrorListener() {
        editor?.setOnErrorListener(object : VECommonCallback {
            override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                Logger2.info(tag, "type:$type, ext:$ext, f:$f, msg:$msg")
            }
        })
    }

    override fun compile(
        videoPath: String, secondPath: String?, settings: VEVideoEncodeSettings,
        listener: VEListener.VEEditorCompileListener,
    ) {
        editor?.compile(
            videoPath, secondPath,
            settings, listener
        )
    }

    override fun setVolume(trackType: Int, trackIndex: Int, volume: Float) {
        editor?.setVolume(trackType, trackIndex, volume)
    }

    override fun play(): Int {
        val ret = editor?.play() ?: -1
        Logger2.info(tag, "play, ret:$ret")
        return ret
    }

    override fun addTrackFilter(
        trackType: Int, trackIndex: Int,
        params: VEBaseFilterParam,
    ): Int {
        // Returns -1 when no editor is held; otherwise it returns the editor's own result.
        return editor?.addTrackFilter(trackType, trackIndex, params) ?: -1
    }

    override fun updateTrackFilter(
        trackType: Int, trackIndex: Int,
        params: VEBaseFilterParam,
    ): Int {
        return editor?.updateTrackClipFilter(trackType, trackIndex, params) ?: -1
    }

    /**
     * Destroys the editor and clears the reference. After this, init methods return -1 and the
     * forwarding calls are skipped, because both use ?. on the editor.
     */
    @Synchronized
    override fun release() {
        editor?.destroy()
        editor = null
        initialized = false
        Logger2.info(tag, "release resource")
    }

    /**
     * Does nothing after release, since by then the editor reference is null.
     */
    override fun releaseEngine() {
        editor?.releaseEngine()
    }

    /**
     * Sets the size, then calls prepare again so the size takes effect; prepare's result is not
     * checked.
     */
    override fun resize(width: Int, height: Int) {
        editor?.setWidthHeight(width, height)
        editor?.prepare()
    }
}
