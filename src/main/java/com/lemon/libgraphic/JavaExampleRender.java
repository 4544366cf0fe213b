/*
 * Renders the picture with a Java scene graph. On surface creation it builds a Scene holding the
 * picture, which has a Liquify decorator, plus a hidden Peek magnifier. On surface change it sets
 * the projection and records the picture's original transform as BaseRender's origin geometry.
 * Each frame applies the shared scale and move to that original transform and draws. Strokes go to
 * Liquify.addPath and undo to Liquify.goBack. Most members need onSurfaceCreated, then
 * onSurfaceChanged, to have run first.
 */
package com.lemon.libgraphic;

import android.content.Context;
import android.util.SparseArray;

import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.decorator.Decorator;
import com.lemon.libgraphic.decorator.Liquify;
import com.lemon.libgraphic.objective.Peek;
import com.lemon.libgraphic.objective.Picture;
import com.lemon.libgraphic.objective.Scene;
import com.lemon.libgraphic.view.GraphicLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <code>CLASS</code> OpenGLES Render
 */
public class JavaExampleRender extends BaseRender {
    /**
     * Kept from the constructor and read only when the GL surface is created.
     */
    private String mPicturePath;

    /** 画布场景 */
    private Scene mScene;
    /** 画板 */
    private Picture mPicture;
    /** 放大镜 */
    private Peek mPeek;
    /** 画笔 */
    private Liquify mLiquify;

    /**
     * Decorators keyed by DecorateType code; adjust ignores codes with no entry.
     */
    private SparseArray<Decorator> mMapDecorator = null;

    /** 初始缩放变换 */
    private float[] mOriginalScale = new float[]{1, 1, 1};
    /** 初始移动变换 */
    private float[] mOriginalPosition = new float[]{0, 0, 0};

    /**
     * 构造
     *
     * @param context
     * @param graphicLayout 外部回调
     * @param picturePath   要修饰的图片
     */
    public JavaExampleRender(Context context, GraphicLayout graphicLayout, String picturePath) {
        super(context, graphicLayout);
        mPicturePath = picturePath;
        mMapDecorator = new SparseArray<>();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mScene = new Scene();
        Picture picture = new Picture(mPicturePath);
        picture.adaptiveLayoutType(2);
        mPicture = picture;
        // The liquify brush gets the 7x maximum scale and the density of 15.
        Liquify liquify = new Liquify(MAX_SCALE_FACTOR, DENSITY);
        mPicture.setDecorator(liquify);
        mLiquify = liquify;
        mScene.addChild(picture);
        // The Peek is sized to the magnifier rect (350×350 with the built-in rects) and stays
        // hidden until onSlip shows it.
        Peek peek = new Peek(picture, (int) mCurrentMagnifierRect.width(), (int) mCurrentMagnifierRect.height());
        peek.setVisible(false);
        mPeek = peek;
        mScene.addChild(peek);

        // Called after all children are added, so init covers both.
        mScene.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the projection to the surface size and tells the scene the new size before the
        // picture's transform is read below.
        mScene.ortho(0, width, height, 0, -width, width);
        mScene.surfaceResize(width, height);

        /** 屏幕的宽度 */
        mSurfaceWidth = (float) width;
        /** 屏幕的高度 */
        mSurfaceHeight = (float) height;

        // 原始变换
        mPicture.getPosition(mOriginalPosition);
        // The original transform is read after the resize, so the origin fields match the picture
        // as laid out for this surface.
        mPicture.getScale(mOriginalScale);

        /** 画面的原始位置和尺寸 */
        mOriginX = mOriginalPosition[0];
        mOriginY = mOriginalPosition[1];
        // The original size is the picture size times its original scale, per axis.
        mOriginWidth = mPicture.getWidth() * mOriginalScale[0];
        mOriginHeight = mPicture.getHeight() * mOriginalScale[1];
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 缩放
        float posX = mOriginalPosition[0];
        float posY = mOriginalPosition[1];

        // The gesture scale multiplies the original x/y scale, leaving z alone; the position is
        // the original plus mMoveDistance, so a move of -500 puts an origin x of 0 at -500.
        mPicture.setScale(mOriginalScale[0] * mScaleFactor, mOriginalScale[1] * mScaleFactor, mOriginalScale[2]);
        posX += mMoveDistance.x;
        posY += mMoveDistance.y;
        mPicture.setPosition(posX, posY, mOriginalPosition[2]);

        mScene.draw();
    }

    @Override
    public void destroy() {
        // Null checks let destroy run even if the surface was never created.
        if (mPicture != null) {
            mPicture.destroy();
        }
        mPicture = null;
        if (mScene != null) {
            mScene.destroy();
        }
        mScene = null;

        for (int i = 1; i <= mMapDecorator.size(); i++) {
            mMapDecorator.get(i).destroy();
        }
    }

    @Override
    public void adjust(@DecorateType.Decorate int decorateType, float adjustLev) {
        // An unknown code finds no decorator, so the call does nothing.
        Decorator decorator = mMapDecorator.get(decorateType);
        if (decorator != null) {
            decorator.adjust(adjustLev);
        }
    }

    @Override
    public void doExport(BitmapReceiver bitmapReceiver) {
        mPicture.doExport(bitmapReceiver);
    }

    @Override
    public void onPassVector(float left, float top, float right, float bottom) {
        // Density is half the radius: 55 gives 27.5.
        float radius = mRadius;
        float density = radius * 0.5f;
        mLiquify.addPath(radius, density, mIntensity, left, top, right, bottom);
    }

    @Override
    public void doGoBack() {
        mLiquify.goBack();
    }

    /**
     * 监听放大镜的移动
     *
     * @param show
     */
    @Override
    public void onSlip(boolean show, float touchedX, float touchedY) {
        // Aims only while showing so the magnifier follows the finger; visibility is set on every
        // call.
        if (show) {
            mPeek.aim(touchedX, touchedY);
        }
        mPeek.setVisible(show);

        // When the finger enters the rect where the magnifier is shown, the magnifier moves to the
        // other side and the Peek goes to that rect's top-left corner.
        if (show && mCurrentMagnifierRect.contains(touchedX, touchedY)) {
            if (mCurrentMagnifierRect == mLeftMagnifierRect) {
                mCurrentMagnifierRect = mRightMagnifierRect;
            } else {
                mCurrentMagnifierRect = mLeftMagnifierRect;
            }
            mCanvasPaintView.setMagnifierRect(mCurrentMagnifierRect);
            mPeek.setPosition(mCurrentMagnifierRect.left, mCurrentMagnifierRect.top, Float.MAX_VALUE);
        }
    }
}
