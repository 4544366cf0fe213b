/*
 * Holds a strength value for each effect id of one picture and, on each render, builds a linked
 * chain of decorators from the effects whose strength differs from its default, then hands that
 * chain to the picture to draw. setStrength stores values, and editing reads them in mOrder
 * sequence, scales them, creates and caches decorators through DecoratorFactory, and links them
 * behind an optional Optimization head. createPicture must run first, because until then
 * setStrength returns false and editing returns 0. surfaceChange supplies the size used at render
 * time, and destroy clears the valid flag so later calls return early again.
 */
package com.lemon.libgraphic.business;

import android.content.Context;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.lemon.libgraphic.LMGraphic;
import com.lemon.libgraphic.bridging.PixelsWrap;
import com.lemon.libgraphic.decorator.Brightness;
import com.lemon.libgraphic.decorator.ColorTemperature;
import com.lemon.libgraphic.decorator.Contrast;
import com.lemon.libgraphic.decorator.Decorator;
import com.lemon.libgraphic.decorator.Fade;
import com.lemon.libgraphic.decorator.Grain;
import com.lemon.libgraphic.decorator.Highlight;
import com.lemon.libgraphic.decorator.Optimization;
import com.lemon.libgraphic.decorator.Saturation;
import com.lemon.libgraphic.decorator.Shadow;
import com.lemon.libgraphic.decorator.Sharpen;
import com.lemon.libgraphic.decorator.Spotless;
import com.lemon.libgraphic.decorator.Tone;
import com.lemon.libgraphic.objective.Picture;

public class ImageEditing {
    /**
     * Set true by createPicture and false by destroy; it gates setStrength and editing.
     */
    private boolean mValid;

    //效果id顺序：亮度、对比度、阴影、高光、色温、色调、饱和度、锐化、褪色
    private int[] mOrder = {1, 2, 8, 6, 5, 4, 3, 9, 7};

    private Picture mPicture;
    private float[] mIdentityMatrix = new float[16];
    /**
     * Translating y by 1 and then scaling y by -1 maps y to 1 - y (0 becomes 1, 1 becomes 0); only
     * the head of the chain gets this matrix at render time.
     */
    private float[] mYFlipMatrix = new float[16];
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private volatile boolean mEnable = true;
    private volatile boolean isEnableOptimization = false;
    private Decorator mDecoratorHeader;
    /**
     * Default strength per effect id; isEffectUsed, getDefaultStrength and the scaling in editing
     * compare against these.
     */
    private SparseArray<Float> mMapOriginalValue;
    private SparseArray<Float> mMapAdjustValue;
    /**
     * Decorators are cached by id so initGL runs once per id; id 0 holds the fallback used when no
     * effect is active.
     */
    private SparseArray<Decorator> mMapDecorator;
    private Optimization mOptimization;

    public ImageEditing(Context context) {
        LMGraphic.init(context);
        mPicture = null;
        mDecoratorHeader = null;
        Matrix.setIdentityM(mIdentityMatrix, 0);
        Matrix.setIdentityM(mYFlipMatrix, 0);
        Matrix.translateM(mYFlipMatrix, 0, 0, 1, 0);
        Matrix.scaleM(mYFlipMatrix, 0, 1, -1, 1);

        mMapDecorator = new SparseArray<>(mOrder.length);

        //配置所有效果的默认值
        mMapOriginalValue = new SparseArray<>(mOrder.length);
        // Ids 1 to 5 start at the midpoint 0.5 and ids 6 to 9 start at 0.0, which decides which
        // scaling formula editing applies.
        mMapOriginalValue.put(1, 0.5f);
        mMapOriginalValue.put(2, 0.5f);
        mMapOriginalValue.put(3, 0.5f);
        mMapOriginalValue.put(4, 0.5f);
        mMapOriginalValue.put(5, 0.5f);
        mMapOriginalValue.put(6, 0.0f);
        mMapOriginalValue.put(7, 0.0f);
        mMapOriginalValue.put(8, 0.0f);
        mMapOriginalValue.put(9, 0.0f);

        // A separate copy, so adjusting strengths never changes the defaults; reset makes a fresh
        // copy the same way.
        mMapAdjustValue = mMapOriginalValue.clone();
    }

    /**
     * Only the first call creates the object, so a later isFront value is ignored; until this
     * runs, isEnable is false and editing builds no effect chain.
     */
    public void crateOptimization(boolean isFront) {
        if (mOptimization == null) {
            mOptimization = new Optimization(isFront ? Optimization.PICTURE_FRONT : Optimization.PICTURE_BACK);
        }
    }

    /**
     * Does nothing before crateOptimization.
     */
    public void adjustOptimization(float value) {
        if (mOptimization != null) {
            mOptimization.adjust(value);
        }
    }

    public Picture createPicture(PixelsWrap pixelsWrap) {
        mPicture = new Picture(pixelsWrap);
        mPicture.init();
        mValid = true;
        return mPicture;
    }

    public void surfaceChange(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    //0<= position <= 1
    public boolean setStrength(int mid, float position) {
        if (!mValid) {
            return mValid;
        }
        // An out-of-range position is rejected without being stored; mid is not checked, so an
        // unknown id is stored but editing never reads it, since it walks mOrder only.
        if (position < 0 || position > 1) {
            return false;
        }
        float value = position;
        mMapAdjustValue.put(mid, value);
        return mValid;
    }

    // 0 <= position <= 1
    public float getStrength(int mid) {
        // Unknown ids read as 0.
        Float value = mMapAdjustValue.get(mid);
        if (value != null) {
            return value.floatValue();
        } else {
            return 0.0F;
        }
    }

    public float getDefaultStrength(int mid) {
        Float value = mMapOriginalValue.get(mid);
        if (value != null) {
            return value.floatValue();
        } else {
            return 0.0F;
        }
    }

    public boolean isEffectUsed() {
        for (int id : mOrder) {
            // Every id in mOrder has an entry in both maps, because the constructor fills ids 1 to
            // 9 and reset clones them.
            if (!mMapOriginalValue.get(id).equals(mMapAdjustValue.get(id))) {
                return true;
            }
        }
        return false;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int editing(boolean isExport) {
        if (!mValid) {
            return 0;
        }
        // The chain is rebuilt from scratch on every call.
        mDecoratorHeader = null;
        //优化
        if (isEnable()) {
            Decorator header = null;
            if (isEnableOptimization) {
                header = mDecoratorHeader = mOptimization;
                // Clears the link left from the previous render before new effects are attached.
                mOptimization.append(null);
            }
            //美颜参数链表
            for (int id : mOrder) {
                float value = mMapAdjustValue.get(id);
                float originalValue = mMapOriginalValue.get(id);

                // Effects still at their default are left out of the chain.
                if (originalValue != value) {
                    //统一控制最大强度（锐化除外）
                    if (id != 9) {
                        if (0.0F == originalValue) {
                            value *= 0.7F;
                        } else {
                            value = (value - 0.5F) * 0.7F + 0.5F;
                        }
                    }

                    Decorator decorator = mMapDecorator.get(id);
                    if (decorator == null) {
                        decorator = DecoratorFactory.create(id);
                        decorator.initGL();
                        mMapDecorator.put(id, decorator);
                    }

                    decorator.adjust(value);
                    decorator.applyTransform(mIdentityMatrix);

                    // Cached decorators keep their old next link, so it is cleared before this one
                    // is linked again.
                    decorator.append(null);
                    // With no optimization head, the first changed effect becomes the head.
                    if (header == null) {
                        mDecoratorHeader = decorator;
                    } else {
                        header.append(decorator);
                    }

                    header = decorator;
                }
            }
        }

        //效果渲染
        if (mDecoratorHeader == null) {
            // With nothing in the chain, id 0 yields the factory default, so the picture still
            // renders through one decorator.
            Decorator decorator = mMapDecorator.get(0);
            if (decorator == null) {
                decorator = DecoratorFactory.create(0);
                decorator.initGL();
                mMapDecorator.put(0, decorator);
            }

            mDecoratorHeader = decorator;
        }
        // Applied after the effects got the identity matrix, so only the head flips the image.
        mDecoratorHeader.applyTransform(mYFlipMatrix);
        mPicture.setDecorator(mDecoratorHeader);
        // Width and height stay 0 if surfaceChange was never called.
        mPicture.surfaceResize(mSurfaceWidth, mSurfaceHeight);
        return mPicture.applyDecorator(isExport);
    }

    public void destroy() {
        if (mPicture != null) {
            mPicture.destroy();
        }
        mValid = false;
    }

    public void setEnableOptimization(boolean enable) {
        this.isEnableOptimization = enable;
    }

    public boolean getEnableOptimization() {
        return isEnableOptimization;
    }

    public boolean isOptSupported() {
        return mOptimization == null ? false : mOptimization.isSupported();
    }

    /**
     * Effects render only while enabled and after crateOptimization has run.
     */
    private boolean isEnable() {
        return mEnable && mOptimization != null;
    }

    public void reset() {
        mMapAdjustValue = mMapOriginalValue.clone();
    }

    public static class DecoratorFactory {
        public static Decorator create(int op) {
            Decorator result;
            switch (op) {
                case 1:
                    result = new Brightness();break;
                case 2:
                    result = new Contrast();break;
                case 3:
                    result = new Saturation();break;
                case 4:
                    result = new Tone();break;
                case 5:
                    result = new ColorTemperature();break;
                case 6:
                    result = new Highlight();break;
                case 7:
                    result = new Fade();break;
                case 8:
                    result = new Shadow();break;
                case 9:
                    result = new Sharpen();break;
                case 10:
                    result = new Grain();break;
                default:
                    result = new Spotless();break;
            }
            return result;
        }
    }
}
