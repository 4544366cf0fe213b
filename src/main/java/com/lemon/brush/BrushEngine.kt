/*
 * Wraps one BrushEngineJNI instance in a singleton, so every caller in the process drives the same
 * native engine state. Most methods forward their arguments unchanged. A few convert them first:
 * touch actions become the codes 0, 1 and 2, colours are split into red, green and blue with alpha
 * dropped, and a brush resource path is applied only if it lists entries.
 */
package com.lemon.brush

import android.graphics.Color
import android.view.MotionEvent
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.brushaar.BrushEngineJNI
import java.io.File

object BrushEngine {

    private var tag: String = "BrushEngine";
    private val engine = BrushEngineJNI();

    fun initEngine(width: Int, height: Int) {
        engine.engineInit(width, height);
    }

    fun frameUpdate() {
        engine.frameUpdate();
    }

    /**
     * Applies the path only when it exists and listing it yields at least one entry; an existing
     * but empty directory is only logged.
     */
    fun applyBrushRes(path: String) {
        val file  = File(path);
        if (file.exists()) {
            val files = file.listFiles()
            if (files.isNotEmpty()) {
                engine.applyBrushRes(path);
                return;
            }
        }
        Logger2.error(tag, "file is empty, path:$path");
    }

    /**
     * Maps down to 0, move to 1, and both up and cancel to 2; any other action, such as a
     * secondary pointer, is ignored.
     */
    fun touchEvent(action: Int, x: Float, y: Float) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                engine.touchEvent(0, x, y)
            }

            MotionEvent.ACTION_MOVE -> {
                engine.touchEvent(1, x, y)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                engine.touchEvent(2, x, y)
            }
        }
    }

    fun setBrushMode(mode: Int) {
        engine.setBrushMode(mode);
    }

    fun setBrushOpacity(opacity: Float) {
        engine.setBrushOpacity(opacity);
    }

    fun setBrushColor(color: Int) {
        // Alpha is dropped: 0x80FF0000 reaches the engine as (255, 0, 0).
        engine.setBrushColor(Color.red(color), Color.green(color), Color.blue(color));
    }

    fun setBrushSize(size: Float) {
        engine.setBrushSize(size);
    }

    fun createCanvas(viewWidth: Int, viewHeight: Int,
                     picWidth: Int, picHeight: Int, byteArray: ByteArray) {
        engine.createCanvas(viewWidth, viewHeight, picWidth, picHeight, byteArray);
    }

    fun setScale(scale: Float) {
        engine.setScale(scale);
    }

    fun setPosition(x: Float, y: Float) {
        engine.setPosition(x, y);
    }

    fun enableUndo(tmpDir: String) {
        engine.enableUndo(tmpDir);
    }

    fun undo() {
        engine.undo();
    }

    fun canUndo(): Boolean {
        return engine.canUndo();
    }

    fun savePaintLayerToPNG(filePath: String) {
        engine.savePaintLayerToPNG(filePath);
    }

    fun getDefaultSize(): Float {
        return engine.getDefaultSize();
    }

    fun getDefaultOpacity(): Float {
        return engine.getDefaultOpacity();
    }

    fun setBrushBaseSize(baseSize: Float) {
        engine.setBrushBaseSize(baseSize);
    }

    /**
     * Like setBrushColor, only the RGB channels are passed; BrushCanvasView sends its fixed
     * background colour through here.
     */
    fun setBackgroundColor(color: Int) {
        engine.setBackgroundColor(Color.red(color), Color.green(color), Color.blue(color));
    }

    fun destroy() {
        engine.destroy();
    }
}
