/*
 * Draws an ImageView's image as a center-cropped circle with an optional stroked border ring. Each
 * image setter turns the drawable into a Bitmap and calls setup(). setup() builds a clamped
 * BitmapShader, derives the border and fill radii from the view size and border width, and
 * positions the shader through updateShaderMatrix(); onDraw then only paints two circles with the
 * prepared paints. mReady and pendingSetup hold back setup() until the constructor has finished,
 * because the ImageView constructor can set an image first. onSizeChanged reruns setup() so the
 * radii follow the laid-out size.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garreza.plus.uimodule.R;

/**
 * 圆形ImageView，可设置圆形边框
 */
public class CircleImageView extends ImageView {

    /**
     * 分别是默认比例 和 图片生成Bitmap的配置信息
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * 默认的边框和偏移量
     */
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_OFFSET = 0;

    private static final int DEFAULT_FLAG_ONE = 1;
    /**
     * 绘制ImageView中的图片的Bitmap，和Bitmap的绘制Shader
     */
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    /**
     * 绘制ImageView中的图片的Bitmap宽度与高度
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * 图片区域（边框以内）和控件区域
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    /**
     * 边框圆的半径和图片圆的半径
     */
    private float borderRadius;
    private float fillRadius;

    /**
     * 边框的颜色和宽度
     */
    private int borderColor = 0;
    private int borderWidth = 0;
    /**
     * 控件中绘制背景大小的Matrix，可进行缩放、平移
     * <p>
     * 控件图片背景画笔，和边框画笔
     */
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * CircleImageView初始化标志，和设置待处理标志
     */
    private boolean mReady;
    /**
     * Neither field has an initializer, so a pendingSetup or mBitmap written while the ImageView
     * constructor runs is not overwritten afterwards.
     */
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);

        // Goes to super because the override below never forwards, so this is the only place the
        // base scale type is set.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        mReady = true;

        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 从XML属性读取边框宽度和颜色
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, 0);

        a.recycle();

        mReady = true;

        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    /**
     * 获得控件的缩放类型
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * 只支持CENTER_CROP缩放类型
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted but not forwarded; getScaleType reports it regardless.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is not called, so ImageView's own drawing is replaced; without a drawable
        // neither the image nor the border is drawn.
        if (getDrawable() == null) {
            return;
        }
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);

        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);

        // The image circle is drawn first so the border stroke lies on top of its edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, imagePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and shader offsets depend on the view size, so they are recomputed whenever
        // the size changes.
        setup();
    }

    /**
     * 获取边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Color does not affect any geometry, so updating the paint and redrawing is enough.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // Width changes both radii and the shader offset, so the full setup is needed.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable() returns the drawable that super just resolved from the resource id.
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable becomes one pixel that the CLAMP
     * shader spreads over the whole circle. Other drawables are rendered at their intrinsic size,
     * or as one pixel when they report no intrinsic size.
     * An OutOfMemoryError yields null, and setup then returns early.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Bounds fill the bitmap, so the drawable is scaled to the one-pixel or intrinsic size
            // chosen above.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * 设置控件图片（背景和边框）资料的方法
     */
    private void setup() {
        if (!mReady) {
            pendingSetup = true;
            return;
        }

        // Without a bitmap the paints and radii keep whatever the previous setup left.
        if (mBitmap == null) {
            return;
        }

        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(mBitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        viewRect.set(DEFAULT_OFFSET, DEFAULT_OFFSET, getWidth(), getHeight());

        // For a 100x80 view with border 4: borderRadius = min(76/2, 96/2) = 38, so the stroke
        // spans radius 36 to 40 and its outer edge meets the shorter side.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        // Continuing the example, imageRect is (4, 4, 96, 76), 92x72, giving fillRadius 36,
        // exactly the inner edge of the border stroke.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        fillRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * 动作矩阵，用于控制平移和缩放，来达到控制背景图片的显示效果
     */
    private void updateShaderMatrix() {
        mShaderMatrix.set(null);

        //说明应该使用矩形的高，来进行缩放
        float scale;
        float dx = 0;
        float dy = 0;

        // Cross-multiplied aspect-ratio test with no division. For a 200x100 bitmap in a 92x72
        // rect, 14400 > 9200, so scale = 72/100 = 0.72. The scaled width is 144, and dx = (92 -
        // 144) * 0.5 = -26, centering the overflow.
        if (mBitmapWidth * imageRect.height() > imageRect.width() * mBitmapHeight) {
            scale = imageRect.height() / mBitmapHeight;
            dx = (imageRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            //说明应该使用矩形的宽，来进行缩放
            scale = imageRect.width() / mBitmapWidth;
            dy = (imageRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);

        //目的是设置边框在边界之内显示
        dx += 0.5f;
        // Adding 0.5 before the int cast rounds non-negative offsets to whole pixels; the cast
        // truncates toward zero, so -26 + 0.5 becomes -25.
        dx = (int) dx;
        dy += 0.5f;
        dy = (int) dy;

        // The border width is added because imageRect starts at (borderWidth, borderWidth), so the
        // cropped bitmap lines up with the area inside the border.
        mShaderMatrix.postTranslate(dx + borderWidth, dy + borderWidth);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
