/*
 * Exposes a native brush painting engine to Kotlin through external functions, each of which
 * forwards to the native library. The companion object loads that library when the class is
 * initialized.
 */
package com.lemon.brushaar

class BrushEngineJNI {
    external fun engineInit(width: Int, height: Int)
    external fun destroy()
    external fun touchEvent(type: Int, x: Float, y: Float)
    external fun frameUpdate()
    external fun createCanvas(viewWidth: Int, viewHeight: Int, picWidth: Int, picHeight: Int, byteArray: ByteArray)
    external fun updateMatrix(scale:Float, transX:Float, transY:Float)
    external fun setBrushMode(type: Int)
    external fun setBrushColor(red: Int, green: Int, blue: Int)
    external fun getDefaultOpacity(): Float
    external fun getDefaultSize(): Float
    external fun enableUndo(tmpDir: String)
    external fun undo()
    external fun canUndo(): Boolean
    external fun setBrushOpacity(opacity: Float)
    external fun setBrushSize(size: Float)
    external fun setScale(scale: Float)
    external fun setPosition(x: Float, y: Float)
    external fun applyBrushRes(resPath: String)
    external fun setBackgroundColor(red: Int, green: Int, blue: Int)
    external fun setBrushBaseSize(size: Float)
    external fun savePaintLayerToPNG(filePath:String)

    companion object {
        init {
            // This runs once, when the class is first initialized, so the native code is bound
            // before any instance method can be called. A missing library fails here with an
            // UnsatisfiedLinkError.
            System.loadLibrary("brushEngine")
        }
    }

}
