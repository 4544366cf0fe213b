/*
 * Draws one bitmap through a scene graph and can export the result. An optional watermark sprite
 * is layered in through a scenery attached to the optimization decorator. The GL-thread callbacks
 * need this order: onSurfaceCreated builds the scene, picture and decorators, and onSurfaceChanged
 * sizes the projection. After that, onDrawFrame picks one decorator per frame from mEnable and
 * overlayHidden, and onDestroy frees the scene and picture. The static threadIds map lets
 * onDestroy check that it runs on the same thread that created the scene.
 */
package com.garreza.plus.decorate.render;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader;
import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.decorator.Decorator;
import com.lemon.libgraphic.decorator.Optimization;
import com.lemon.libgraphic.decorator.Scenery;
import com.lemon.libgraphic.decorator.Spotless;
import com.lemon.libgraphic.objective.Picture;
import com.lemon.libgraphic.objective.Scene;
import com.lemon.libgraphic.objective.Sprite;

/** 在 GL 线程上绘制图片，可叠加水印并导出结果 */
public class DecorateRenderer implements GlThreadTextureView.Renderer, OptimizationToggle {

    private static final String TAG = "JavaExampleRender";

    /**
     * Watermark width as a fraction of the picture frame width; placeSprite divides by the
     * sprite's own width to get a uniform scale.
     */
    public static final float SPRITE_SCALE_RATIO = 0.16533333f;
    /**
     * Gap between the watermark and the picture edges, also as a fraction of the frame width.
     */
    public static final float SPRITE_MARGIN_RATIO = 0.04f;

    /**
     * When true, onDrawFrame uses enabledDecorator and ignores the overlay state.
     */
    private boolean mEnable = false;

    private Scene mScene;
    private Bitmap mBitmap;
    private Picture mPicture;

    /**
     * One of these three decorators is set on the picture each frame; enabledDecorator and
     * overlayScenery stay null until onSurfaceCreated, and overlayScenery stays null if no
     * watermark loads.
     */
    private Decorator enabledDecorator;
    private Decorator overlayScenery;
    private Decorator disabledDecorator;
    /**
     * Only 0 to 3 place the watermark at a corner; any other value leaves it at the origin
     * unrotated.
     */
    private int spriteCorner;
    Optimization optimization;
    /**
     * Shared by every instance and keyed by scene hash code, so each access is synchronized on the
     * map itself.
     */
    private static SparseArray<Long> threadIds = new SparseArray<>();

    /**
     * Created once by exportReceiver and then reused for every export.
     */
    private Bitmap exportBitmap;
    private ExportCallback exportCallback;

    private boolean initialized = false;

    public static interface ExportCallback {
        void onExport2(Bitmap bitmap);
    }

    /**
     * Only plain fields are set here; every scene object is created later in onSurfaceCreated, on
     * the GL thread.
     */
    public DecorateRenderer (Bitmap bitmap, int spriteCorner, boolean hasHighFilter) {
        disabledDecorator = new Spotless();
        this.mBitmap = bitmap;
        this.spriteCorner = spriteCorner;
        // hasHighFilter selects mode 1 of the optimization, otherwise mode 0.
        optimization = new Optimization(hasHighFilter ? 1 : 0);
    }

    @Override
    public boolean isInitialized () {
        return initialized;
    }

    @Override
    public boolean isOptSupported () {
        return optimization.isSupported();
    }

    @Override
    public void onSurfaceCreated () {
        mScene = new Scene();//1,创建了场景对象
        // Records the creating thread so onDestroy can report a teardown from a different thread.
        synchronized (threadIds) {
            threadIds.put(mScene.hashCode(), Thread.currentThread().getId());
        }

        Picture picture = new Picture(mBitmap);
        picture.adaptiveLayoutType(1);
        mPicture = picture;

        // The picture starts out with the optimization, which is also the decorator used while
        // mEnable is true.
        picture.setDecorator(optimization);

        mScene.addChild(picture);

        enabledDecorator = optimization;
        enabledDecorator.adjust(0.6f);
        // With no watermark, overlayScenery stays null, and onDrawFrame falls back to
        // disabledDecorator whenever mEnable is false.
        Bitmap watermark = WatermarkLoader.loadWatermark();
        if (watermark != null) {
            Scene scene = new Scene();

            Sprite sprite = new Sprite(watermark);
            // The picture must exist before this, because the sprite is sized and placed from the
            // picture's frame size.
            placeSprite(picture, sprite, spriteCorner);

            scene.addChild(sprite);

            Scenery scenery = new Scenery(scene);
            optimization.append(scenery);
            overlayScenery = scenery;
        }

        // Runs only after the whole graph, including any watermark scenery, has been attached.
        mScene.init();

        initialized = true;
    }

    @Override
    public void onSurfaceChanged (int width, int height) {///< 设置surface大小
        mScene.ortho(0, width, height, 0, -width, width);
        mScene.surfaceResize(width, height);
    }

    @Override
    public void setEnable (boolean enable) {
        mEnable = enable;
    }

    /**
     * Detaches the watermark scenery from the optimization and marks the overlay hidden;
     * disableOptimization reattaches it when one was loaded.
     */
    @Override
    public void enableOptimization () {
        optimization.append(null);
        overlayHidden = true;
    }

    @Override
    public void disableOptimization () {
        if (overlayScenery != null) {
            optimization.append(overlayScenery);
        }

        overlayHidden = false;
    }

    /**
     * Read only by onDrawFrame, where true skips the overlay even when a watermark exists.
     */
    private boolean overlayHidden = false;

    @Override
    public void onDrawFrame () {
        // Priority per frame: mEnable first, then a visible overlay, and otherwise
        // disabledDecorator.
        if (mEnable) {
            mPicture.setDecorator(enabledDecorator);
        }
        else if (overlayScenery != null && !overlayHidden) {
            mPicture.setDecorator(overlayScenery);
        }
        else {
            mPicture.setDecorator(disabledDecorator);
        }
        mScene.draw();
    }

    // 在 GL 线程上释放场景资源
    @Override
    public void onDestroy () {
        if (mScene != null) {
            Long tid;
            synchronized (threadIds) {
                tid = threadIds.get(mScene.hashCode());
                threadIds.remove(mScene.hashCode());
            }
            // A mismatch is only reported; the scene is still destroyed on the current thread.
            if (tid != null && tid != Thread.currentThread().getId()) {
                ErrorReporter.reportError(new Throwable("gl destroy thread is not create thread."));
            }

            mScene.destroy();
        }
        mScene = null;

        if (mPicture != null) {
            mPicture.destroy();
            mPicture = null;
        }

        if (exportBitmap != null) {
            exportBitmap = null;
        }
    }

    // 按方向把水印精灵缩放并放到图片边角
    private void placeSprite (Picture picture, Sprite sprite, int corner) {
        // 计算bitmap 边框
        int pictureWidth = picture.getFrameWidth();
        int pictureHeight = picture.getFrameHeight();

        int width = sprite.getWidth();
        int height = sprite.getHeight();

        // Example: frame width 1500 gives a target width of about 248; a 124 wide sprite then gets
        // scale 2.0, and a height of 40 becomes scaledHeight 80.
        float scale = pictureWidth * SPRITE_SCALE_RATIO / width;

        sprite.setScale(scale, scale, 1f);

        float scaledHeight = scale * height;

        // 计算边框 准备位移
        float x;
        float y;
        // With frame width 1500, margin is 60; for corner 1 and frame height 2000 the sprite lands
        // at x 60, y 2000 - 80 - 60 = 1860.
        float margin = pictureWidth * SPRITE_MARGIN_RATIO;

        // Corners 0, 2 and 3 rotate the sprite by -90, 90 and 180 degrees and offset it by
        // scaledHeight to suit the turned sprite; corner 1 keeps it upright.
        switch (corner) {
            case 0:
                x = scaledHeight + margin;
                y = margin;
                sprite.setRotation(0, 0, -90);
                break;
            case 1:
                x = margin;
                y = pictureHeight - scaledHeight - margin;
                break;
            case 2:
                x = pictureWidth - scaledHeight - margin;
                y = pictureHeight - margin;
                sprite.setRotation(0, 0, 90);
                break;
            case 3:
                x = pictureWidth - margin;
                y = scaledHeight + margin;
                sprite.setRotation(0, 0, 180);
                break;
            default:
                x = 0;
                y = 0;
        }
        sprite.setPosition(x, y, 0f);
    }

    /**
     * mPicture is set only in onSurfaceCreated and cleared in onDestroy, so calls are valid only
     * between the two; the result is whatever doExport returns.
     */
    @Override
    public boolean export (ExportCallback exportCallback) {
        this.exportCallback = exportCallback;
        return mPicture.doExport(exportReceiver);
    }

    // 导出回调
    private BitmapReceiver exportReceiver = new BitmapReceiver() {

        ///< 提供接收导出结果的图片
        @Override
        public Bitmap getBitmap (int width, int height) {
            // The bitmap is allocated at the first requested size, and later requests get that
            // same bitmap whatever size they ask for.
            if (exportBitmap == null) {
                exportBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return exportBitmap;
        }

        // 回调
        @Override
        public void onExport () {
            // Hands over the shared exportBitmap, which the next export reuses; with no callback
            // set, the result is dropped.
            if (exportCallback != null) {
                exportCallback.onExport2(exportBitmap);
            }
        }
    };
}
