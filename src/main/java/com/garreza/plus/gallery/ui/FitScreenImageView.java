/*
 * Sizes an ImageView to the largest box that keeps a bitmap's aspect ratio and fits within the
 * screen. setImageBitmap compares the bitmap's width-to-height ratio with the screen's and scales
 * the bitmap to fill either the screen width or the real screen height. It caps both results at
 * the screen bounds and stores them in mWidth and mHeight. onMeasure then reports those values in
 * place of ImageView's own measurement once both are positive.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class FitScreenImageView extends ImageView {
    private final static String TAG = "a";
    int mWidth;
    int mHeight;

    /**
     * True when the bitmap's ratio exceeds the screen's, which uses the cached screen width over
     * the real screen height; on a 1080x1920 screen (ratio 0.5625), a 2000x1000 bitmap (ratio 2)
     * counts as wider.
     */
    private boolean isWiderThanScreen(int width, int height) {
        return ((float) ScreenUtils.getCachedScreenWidth() / (float) ScreenUtils
                .getRealScreenHeight(AppContextHolder.getInstance().getContext()))
                < ((float) width / (float) height);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        float scale;
        // Wider images are fitted to the screen width, so 2000x1000 on a 1080-wide screen gets
        // scale 0.54 and a 1080x540 box; taller images are fitted to the real screen height
        // instead.
        if (isWiderThanScreen(bm.getWidth(), bm.getHeight())) {
            scale = (float) ScreenUtils.getCachedScreenWidth() / (float) bm.getWidth();
            mWidth = ScreenUtils.getCachedScreenWidth();
            mHeight = (int) (scale * bm.getHeight());
        } else {
            scale = (float) ScreenUtils.getRealScreenHeight(AppContextHolder.getInstance().getContext()) / (float) bm.getHeight();
            mHeight = ScreenUtils.getRealScreenHeight(AppContextHolder.getInstance().getContext());
            mWidth = (int) (scale * bm.getWidth());
        }

        // Caps both sizes at the screen bounds so the stored box never extends past the screen in
        // either direction.
        if (mWidth > ScreenUtils.getCachedScreenWidth()) {
            mWidth = ScreenUtils.getCachedScreenWidth();
        }

        if (mHeight > ScreenUtils.getRealScreenHeight(AppContextHolder.getInstance().getContext())) {
            mHeight = ScreenUtils.getRealScreenHeight(AppContextHolder.getInstance().getContext());
        }

        super.setImageBitmap(bm);
    }

    public FitScreenImageView(Context context) {
        super(context);
    }

    public FitScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitScreenImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until setImageBitmap has stored positive sizes, ImageView's own measurement stands;
        // after that, the parent's measure specs are overridden.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
