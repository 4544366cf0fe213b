/*
 * Declares the operations a caller uses to drive a VEEditor preview on a surface: load a video, a
 * bitmap or a gallery image, apply filter, composer and track effects, control playback, read back
 * the processed frame, export with compile, and tear down. One of the init methods has to succeed
 * before the calls that EditorServerImpl gates on initialization, pauseEffectAudio and
 * getProcessedImage, do anything. After release, the implementation turns every call into a no-op
 * or a -1 or null result.
 */
package com.garreza.sweet.plugin.editor.server

import android.content.Context
import android.graphics.Bitmap
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.filterparam.VEBaseFilterParam

/**
 * Draw effect on surface view with [VEEditor].
 */
interface EditorServer {

    /**
     * Returns 0 on success; EditorServerImpl returns -1 when no editor is held or prepare fails,
     * and applies width and height only when both are positive.
     */
    fun initVideo(
        videoPath: String,
        secondPath: String?,
        width: Int,
        height: Int,
        videoOutPutRes: VEEditor.VIDEO_RATIO
    ): Int

    fun setMaleMakeupEnabled(enable: Boolean)

    /**
     * HDR filter.
     */
    fun setHdrFilter(enabled: Boolean, filterPath: String, intensity: Float)

    /**
     * Process touch event.
     */
    fun processTouch(x: Float, y: Float)

    /**
     * Returns null before a successful init, and after release.
     */
    fun getProcessedImage(width: Int, height: Int): Bitmap?

    fun setErrorListener()

    fun initPicture(bitmap: Bitmap?): Int

    fun initGalleryPicture(
        context: Context,
        path: String,
        size: Int,
        scaleSizes: Array<VESize>,
        previewWidth: Int,
        previewHeight: Int,
        rotate: ROTATE_DEGREE,
        stateListener: FaceDetectListener,
    ): Int

    /**
     * Update picture to the given bitmap.
     */
    fun changePicture(bitmap: Bitmap): Int

    fun setFilterEffect(path: String, composerTags: Array<String>?, composerValues: FloatArray?)

    fun enableEffect(enable: Boolean)

    fun setComposerMode(mode: Int, mode2: Int)

    /**
     * Returns null when no editor is held.
     */
    fun setComposerNodes(nodesPath: Array<String>): Int?

    fun updateComposerNode(nodePath: String, nodeTag: String, value: Float)

    fun appendComposerNodes(nodesPath: Array<String>)

    fun removeComposerNodes(nodesPath: Array<String>)

    fun pauseEffectAudio(pause: Boolean)

    /**
     * Returns the editor's result, or -1 when no editor is held.
     */
    fun pause(): Int

    fun play(): Int

    fun resize(width: Int, height: Int)

    fun setVolume(trackType: Int, trackIndex: Int, volume: Float)

    fun compile(
        videoPath: String,
        secondPath: String?,
        settings: VEVideoEncodeSettings,
        listener: VEListener.VEEditorCompileListener
    )

    fun addTrackFilter(trackType: Int, trackIndex: Int, params: VEBaseFilterParam): Int
    fun updateTrackFilter(trackType: Int, trackIndex: Int, params: VEBaseFilterParam): Int

    fun release()

    fun releaseEngine()
}
