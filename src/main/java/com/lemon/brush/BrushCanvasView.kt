/*
 * Shows an image as a paintable canvas in the shared BrushEngine and keeps the engine's zoom and
 * pan in step with an ImageAttacher that owns the view's display matrix. Touches go to the
 * attacher first; its modes decide whether the event is forwarded to the engine as a stroke or
 * only ends a stroke already in progress. Every engine call runs on the GL thread through
 * queueEvent or the renderer callbacks, and each queued block checks isDestroy first. setFilePath
 * must be called before the surface is created, because onSurfaceCreated decodes that file into
 * the engine canvas.
 */
package com.lemon.brush

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.bitmap2.BitmapUtils
import com.garreza.sweet.common.render.FrameSource
import com.garreza.sweet.common.attacher.ImageAttacher
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.ext.DimensionUtils
import com.lm.components.utils.ParseUtils
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class BrushCanvasView : GLSurfaceView {

    interface TouchCallback {
        fun onTouchDown();
        fun onTouchUp();
    }

    interface OnSaveListener {
        fun onSaved(path: String, bitmap: Bitmap?);
    }

    private val tag = "BrushCanvasView";
    private var filePath: String = ""
    /**
     * Strokes are forwarded to the engine only while this is true; pan and zoom through the
     * attacher work either way.
     */
    var resApply: Boolean = false
    /**
     * Set on the GL thread by destroy(), so any block queued after destroy() sees it and skips its
     * engine call.
     */
    var isDestroy: Boolean = false
    /**
     * True once a move has been forwarded, so a later switch to attacher mode 2 knows a stroke
     * must be closed in the engine.
     */
    var isDrawing: Boolean = false

    /**
     * The value is divided by the first matrix scale before it reaches the engine as the base
     * brush size.
     */
    private val brushSize = with(DimensionUtils) { 30f.toPx() }.toFloat();
    /**
     * Longest decoded side allowed before getSampleSize starts subsampling.
     */
    private val maxSize: Int = 2560
    private val backgroundColor = "#FFF9F9F9"

    private var bitmap: Bitmap? = null
    private var canvasSize: Point = Point(0, 0)
    private var scale = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var translateX = 0f
    private var translateY = 0f
    /**
     * Cleared by the first matrix change, which fixes the reference scale, offsets and
     * translation.
     */
    private var needInit = true
    private lateinit var attacher: ImageAttacher
    private var touchCallback: TouchCallback? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The matrix values are copied into dwM on the calling thread, so the GL block works on a
     * snapshot and not on the attacher's live matrix.
     */
    private val onMatrixChanged = ImageAttacher.OnMatrixChangeListener { source ->
        val matrix = Matrix()
        source.getDisplayMatrix(matrix)
        val dwM = FloatArray(9)
        matrix.getValues(dwM)

        queueEvent {
            if (isDestroy) {
                return@queueEvent;
            }

            val f37 = dwM[0]
            // The first matrix is the reference state; later positions are relative to it
            if (needInit) {
                needInit = false
                scale = f37
                offsetX = (scale - 1) * canvasSize.x / 2
                offsetY = (scale - 1) * canvasSize.y / 2
                translateX = dwM[2]
                translateY = dwM[5]

                // Example: a brushSize of 90 with a first scale of 0.5 gives a base size of 180 in
                // canvas units.
                BrushEngine.setBrushBaseSize(brushSize / scale)
            }

            // Example: canvas 1000x800, first matrix scale 0.5 at translation (0, 100), so offsetX
            // = -250, offsetY = -200; a later matrix with scale 1 at (-100, 50) gives f38 = -100 +
            // 0 + 250 - 0 = 150 and f39 = 50 + 0 + 200 - 100 = 150. On the first call both come
            // out as 0.
            val f38: Float = (dwM[2]
                    + (f37 - 1) * canvasSize.x / 2
                    - offsetX
                    - translateX)
            val f39: Float = (dwM[5]
                    + (f37 - 1) * canvasSize.y / 2
                    - offsetY
                    - translateY)
            BrushEngine.setScale(f37);
            // The vertical offset is passed negated.
            BrushEngine.setPosition(f38, -f39)
        }
    }

    constructor(ctx: Context) : this(ctx, null);

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        setEGLContextClientVersion(2)
        setRenderer(object : GLSurfaceView.Renderer {

            override fun onDrawFrame(gl: GL10?) {
                if (isDestroy) {
                    return;
                }
                BrushEngine.frameUpdate();
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                GLES20.glViewport(0, 0, width, height)
            }

            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                if (isDestroy) {
                    return;
                }
                // The engine is initialised before loadBitmap creates the canvas, and the
                // background colour and undo are set only after the canvas exists.
                BrushEngine.initEngine(getWidth(), getHeight())
                canvasSize = loadBitmap()
                applyBackgroundColor()
                BrushEngine.enableUndo(Constants.brushTmpDir)

                // The attacher is told the content size on the main thread, since this callback
                // runs on the GL thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    attacher.setContentSize(canvasSize.x, canvasSize.y)
                }

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            }
        })
        attacher = ImageAttacher(context, object : FrameSource {
            override val width: Int get() {
                return this@BrushCanvasView.getWidth()
            }

            override val height: Int get() {
                return this@BrushCanvasView.getHeight()
            }

            override fun reset() {
            }
        })
        attacher.setOnMatrixChangeListener(onMatrixChanged)
    }

    fun setTouchCallback(callback: TouchCallback) {
        touchCallback = callback
    }

    /**
     * Always consumes the event; even a null event returns true.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchCallback?.onTouchDown();
            }

            var upMode = 0;
            if (event.action == MotionEvent.ACTION_UP) {
                upMode = attacher.getUpMode()
                Logger2.info("BrushActivity", "upMode: $upMode, action: ${event.action}")
                // An up in attacher up-mode 2 neither reports onTouchUp nor reaches the engine,
                // because the check further down also requires upMode != 2.
                if (upMode != 2) {
                    touchCallback?.onTouchUp()
                }
            }

            val mode = attacher.getTouchMode(event)
            val action = event.action;
            // Coordinates and action are copied into locals so the queued blocks do not read the
            // MotionEvent after dispatch.
            val x = event.x;
            val y = event.y;

            // In attacher mode 2 nothing is drawn; a stroke already in progress is closed first.
            if (mode == 2) {
                if (isDrawing) {
                    queueEvent {
                        if (isDestroy) {
                            return@queueEvent
                        }
                        // 1 equals MotionEvent.ACTION_UP, which BrushEngine.touchEvent turns into
                        // the engine's end-of-stroke code 2.
                        BrushEngine.touchEvent(1, x, y)
                        isDrawing = false
                    }
                }
                return true;
            }
            // A down only starts a stroke in the engine; isDrawing becomes true only after the
            // first move.
            if (upMode != 2 && resApply) {
                if (action == MotionEvent.ACTION_MOVE) {
                    isDrawing = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isDrawing = false;
                }
                queueEvent {
                    if (isDestroy) {
                        return@queueEvent
                    }
                    BrushEngine.touchEvent(action, x, y)
                }
            }
        }
        return true
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }

    // Decodes the image (rotated as needed), creates the engine canvas from it and returns its size
    fun loadBitmap(): Point {
        val rotation = ParseUtils.getRotation(filePath);
        val opts = BitmapFactory.Options();
        opts.inSampleSize = getSampleSize()

        // The Options carry the sample size from getSampleSize, so large files are decoded
        // smaller.
        var bmp = BitmapFactory.decodeFile(filePath, opts);
        bitmap = bmp

        if (bmp != null) {
            if (rotation != 0) {
                val m = Matrix()
                m.postRotate(rotation.toFloat());
                // A rotated copy replaces bmp, so the canvas size returned is the rotated width
                // and height.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
            }
            bitmap = bmp
            BrushEngine.createCanvas(getWidth(), getHeight(), bmp.width, bmp.height, BitmapUtils.toByteArray(bmp))
            return Point(bmp.width, bmp.height);
        } else {
            Logger2.error(tag, "get empty content");
        }
        // On a failed decode the caller gets 0x0, and the attacher is given that size.
        return Point(0, 0)
    }

    /**
     * Reads only the bounds, then divides the longer side by maxSize. Example: 6000x4000 gives 1 +
     * 6000 / 2560 = 3, which the decoder may round down to a power of two; 2560 on both sides
     * stays 1.
     */
    private fun getSampleSize(): Int {
        var sampleSize: Int = 1;
        val opts = BitmapFactory.Options();
        opts.inJustDecodeBounds = true

        BitmapFactory.decodeFile(filePath, opts);
        val width = opts.outWidth;
        val height = opts.outHeight;

        if (width > maxSize || height > maxSize) {
            if (width >= height) {
                sampleSize = 1 + (width / maxSize)
            } else {
                sampleSize = 1 + (height / maxSize)
            }
        }
        Logger2.info(tag, "canvas bitmap, inSampleSize:$sampleSize")
        return sampleSize;
    }

    /**
     * Runs on the GL thread, so onSaved is called there too, and it receives the bitmap loaded
     * from filePath, not the saved layer.
     */
    fun savePaintLayer(path: String, callback: OnSaveListener) {
        queueEvent { ->
            BrushEngine.savePaintLayerToPNG(path);
            callback.onSaved(path, bitmap);
        }
    }

    fun applyBackgroundColor() {
        val color = Color.parseColor(backgroundColor);
        BrushEngine.setBackgroundColor(color)
    }

    /**
     * The flag is set on the GL thread just before the engine is destroyed, so frames and touches
     * queued after this call do nothing.
     */
    fun destroy() {
        queueEvent { ->
            isDestroy = true
            BrushEngine.destroy();
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Each id is looked up once with findViewById and then served from the lazily created map
     * until clearViewCache.
     */
    fun findCachedView(id: Int): View {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap<Int, View>()
            viewCache = cache
        }
        var v = cache[id]
        if (v == null) {
            v = findViewById<View>(id)
            cache[id] = v
        }
        return v
    }
}
