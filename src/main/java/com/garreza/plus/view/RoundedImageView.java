/*
 * Wraps images set through the setImage methods, and the background while backgroundEnabled is
 * true, in RoundedDrawable instances, and keeps their corner radii, border, oval flag, tile modes
 * and color filter in step with this view's fields. The constructor reads styled attributes into
 * those fields. Each setter stores its value, then calls updateDrawableAttrs and
 * updateBackgroundDrawable, which push the whole set to the drawables through applyScaleType, and
 * then invalidates. The requested scale type is kept in a field and handed to the drawable, while
 * the parent view is given FIT_XY for every type except MATRIX.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView.ScaleType;

import com.garreza.plus.R;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.imageload.fresco.FrescoImageView;

public class RoundedImageView extends FrescoImageView {

    public static final String TAG = "RoundedImageView";

    private static final int TILE_MODE_CLAMP = 0;
    private static final int TILE_MODE_REPEAT = 1;
    private static final int TILE_MODE_MIRROR = 2;

    /**
     * getInt returns this when a tile-mode attribute is absent, so an unset attribute leaves the
     * current mode untouched.
     */
    private static final int UNSET_TILE_MODE = -2;
    public static final float DEFAULT_CORNER_RADIUS = 0.0f;
    public static final float DEFAULT_BORDER_WIDTH = 0.0f;
    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    /**
     * Indexed by the integer value of styled attribute 0, so the order must match that attribute's
     * values; for example, value 6 selects CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX, ScaleType.FIT_XY,
            ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END,
            ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE
    };

    /**
     * The wrapped image currently handed to the parent; applyColorFilter acts on this field only.
     */
    private Drawable mDrawable;
    private Drawable backgroundDrawable;

    /**
     * Id of the last image resource, or 0 after an image is set from a drawable or bitmap or after
     * a failed lookup; setImageResource skips an id equal to this.
     */
    private int imageResource;
    private int backgroundResource;

    /**
     * The scale type the caller asked for, returned by getScaleType; the parent may hold FIT_XY
     * instead.
     */
    private ScaleType scaleType;

    // corner order: top-left, top-right, bottom-right, bottom-left
    private final float[] cornerRadii = new float[]{DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS};
    private ColorStateList borderColors = ColorStateList.valueOf(-16777216);
    private float borderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * The filter is compared by identity in setColorFilter; the dirty and has-filter flags let
     * applyColorFilter reapply it whenever attributes are pushed again.
     */
    private ColorFilter colorFilter = null;
    private boolean colorFilterDirty = false;
    private boolean hasColorFilter = false;
    private boolean oval = false;
    private boolean backgroundEnabled = false;

    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        int index = a.getInt(0, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }


        // Read first, but used only when none of the four per-corner attributes is set.
        float cornerRadiusOverride = a.getDimensionPixelSize(3, -1);

        // Styled attributes 6, 7, 5 and 4 fill the clockwise slots top-left, top-right,
        // bottom-right and bottom-left; -1 marks a missing attribute.
        cornerRadii[0] = a.getDimensionPixelSize(6, -1);
        cornerRadii[1] = a.getDimensionPixelSize(7, -1);
        cornerRadii[2] = a.getDimensionPixelSize(5, -1);
        cornerRadii[3] = a.getDimensionPixelSize(4, -1);


        // Missing corners become 0, and any corner that was set makes the shared radius attribute
        // be ignored. For example, if only top-left is 8px, the result is [8, 0, 0, 0].
        boolean any = false;
        final int radiusCount = cornerRadii.length;
        for (int i = 0; i < radiusCount; i++) {
            if (cornerRadii[i] < 0) {
                cornerRadii[i] = 0f;
            } else {
                any = true;
            }
        }

        // With no per-corner value, all four corners take the shared radius, or 0 when that is
        // missing too.
        if (!any) {
            if (cornerRadiusOverride < 0) {
                cornerRadiusOverride = DEFAULT_CORNER_RADIUS;
            }
            for (int i = 0; i < radiusCount; i++) {
                cornerRadii[i] = cornerRadiusOverride;
            }
        }

        borderWidth = a.getDimensionPixelSize(2, -1);
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColors = a.getColorStateList(1);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(-16777216);
        }

        backgroundEnabled = a.getBoolean(8, false);
        oval = a.getBoolean(9, false);

        // The shared attribute 10 sets both axes first, so the axis-specific attributes 11 and 12
        // can then override one axis each.
        final int tileModeIndex = a.getInt(10, UNSET_TILE_MODE);
        if (tileModeIndex != UNSET_TILE_MODE) {
            setTileModeX(parseTileMode(tileModeIndex));
            setTileModeY(parseTileMode(tileModeIndex));
        }

        final int tileModeXIndex2 = a.getInt(11, UNSET_TILE_MODE);
        if (tileModeXIndex2 != UNSET_TILE_MODE) {
            setTileModeX(parseTileMode(tileModeXIndex2));
        }

        final int tileModeYIndex2 = a.getInt(12, UNSET_TILE_MODE);
        if (tileModeYIndex2 != UNSET_TILE_MODE) {
            setTileModeY(parseTileMode(tileModeYIndex2));
        }

        // The fields are complete only at this point, so the image and the background are
        // configured once, and the background is wrapped in a RoundedDrawable if it is enabled.
        updateDrawableAttrs();
        updateBackgroundDrawable(true);

        if (backgroundEnabled) {
            super.setBackgroundDrawable(backgroundDrawable);
        }
        // Recycled only after the last read from the array.
        a.recycle();
    }

    /**
     * Maps attribute values 0, 1 and 2 to CLAMP, REPEAT and MIRROR.
     */
    private static Shader.TileMode parseTileMode(int tileMode) {
        switch (tileMode) {
            case TILE_MODE_CLAMP:
                return Shader.TileMode.CLAMP;
            case TILE_MODE_REPEAT:
                return Shader.TileMode.REPEAT;
            case TILE_MODE_MIRROR:
                return Shader.TileMode.MIRROR;
            default:
                return null;
        }
    }


    /**
     * Redraws on state changes so that a state-dependent border ColorStateList shows the color for
     * the new state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            // Each non-MATRIX type makes the parent stretch the drawable to the full view bounds,
            // while the requested type travels to the RoundedDrawable through updateDrawableAttrs.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            updateDrawableAttrs();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResource = 0;
        mDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageResource = 0;
        mDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        if (this.imageResource != resId) {
            imageResource = resId;
            mDrawable = createDrawableFromImageResource();
            updateDrawableAttrs();
            super.setImageDrawable(mDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    /**
     * Returns null when no Resources are available. Otherwise it wraps the looked-up drawable, or
     * passes null to fromDrawable when the id is 0 or the lookup fails.
     */
    private Drawable createDrawableFromImageResource() {
        Resources r = getResources();
        if (r == null) {
            return null;
        }

        Drawable d = null;

        if (imageResource != 0) {
            try {
                d = r.getDrawable(imageResource);
            } catch (Exception e) {
                // Clearing the id lets a retry with the same id reach the lookup again.
                Logger2.w(TAG, "Unable to find resource: " + imageResource, e);
                imageResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        if (this.backgroundResource != resId) {
            this.backgroundResource = resId;
            this.backgroundDrawable = createDrawableFromBackgroundResource();
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundDrawable = new ColorDrawable(color);
        setBackgroundDrawable(backgroundDrawable);
    }

    private Drawable createDrawableFromBackgroundResource() {
        Resources r = getResources();
        if (r == null) {
            return null;
        }

        Drawable d = null;

        if (backgroundResource != 0) {
            try {
                d = r.getDrawable(backgroundResource);
            } catch (Exception e) {
                Logger2.w(TAG, "Unable to find resource: " + backgroundResource, e);
                backgroundResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    /**
     * Only the image uses the requested scale type.
     */
    private void updateDrawableAttrs() {
        applyScaleType(mDrawable, scaleType);
    }

    /**
     * Passing true wraps the stored background in a new RoundedDrawable; passing false only
     * re-applies the attributes to the drawable already held. Both do nothing while the background
     * is disabled.
     */
    private void updateBackgroundDrawable(boolean newBackgroundDrawable) {
        if (backgroundEnabled) {
            if (newBackgroundDrawable) {
                this.backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            // The background is always stretched to the bounds, whatever the image's scale type.
            applyScaleType(backgroundDrawable, ScaleType.FIT_XY);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (colorFilter != cf) {
            colorFilter = cf;
            hasColorFilter = true;
            colorFilterDirty = true;
            applyColorFilter();
            invalidate();
        }
    }

    private void applyColorFilter() {
        if (mDrawable != null && colorFilterDirty) {
            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables that share a constant state.
            mDrawable = mDrawable.mutate();
            if (hasColorFilter) {
                mDrawable.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * A RoundedDrawable receives every shape and border attribute, a LayerDrawable is handled
     * layer by layer through recursion, and any other drawable type is left unchanged.
     */
    private void applyScaleType(Drawable drawable, ScaleType scaleType) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                    .setScaleType(scaleType)
                    .setBorderWidth(borderWidth)
                    .setBorderColor(borderColors)
                    .setOval(oval)
                    .setTileModeX(tileModeX)
                    .setTileModeY(tileModeY);

            if (cornerRadii != null) {
                ((RoundedDrawable) drawable).setCornerRadius(
                        cornerRadii[0],
                        cornerRadii[1],
                        cornerRadii[2],
                        cornerRadii[3]);
            }


            // Applies to mDrawable whichever drawable is being configured, so a filter survives
            // replacement of the image.
            applyColorFilter();


        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                applyScaleType(ld.getDrawable(i), scaleType);
            }
        }
    }

    /**
     * Stores the background, wraps it if enabled, and only then gives it to the parent, so the
     * parent holds the wrapped instance.
     */
    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        updateBackgroundDrawable(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * With unequal corners this returns the largest radius, not a per-corner value.
     */
    public float getCornerRadius() {
        return getMaxCornerRadius();
    }

    /**
     * For example, radii [8, 0, 4, 0] give 8; if every radius is zero or negative, it gives 0.
     */
    public float getMaxCornerRadius() {
        float maxRadius = 0;
        for (float r : cornerRadii) {
            maxRadius = Math.max(r, maxRadius);
        }
        return maxRadius;
    }

    /**
     * corner must be 0 to 3 in the clockwise order of cornerRadii; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public float getCornerRadiusAt(int corner) {
        return cornerRadii[corner];
    }

    /**
     * Uses the unrounded float dimension, while setCornerRadiusAtDimen uses the pixel size rounded
     * to an integer.
     */
    public void setCornerRadiusDimen(@DimenRes int resId) {
        float radius = getResources().getDimension(resId);
        setCornerRadii(radius, radius, radius, radius);
    }


    public void setCornerRadiusAtDimen(int corner, @DimenRes int resId) {
        setCornerRadiusAt(corner, getResources().getDimensionPixelSize(resId));
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * Writes directly into the array with no range check, and skips all work when the value is
     * unchanged.
     */
    public void setCornerRadiusAt(int corner, float radius) {
        if (cornerRadii[corner] == radius) {
            return;
        }

        cornerRadii[corner] = radius;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    /**
     * The parameters are ordered top-left, top-right, bottom-left, bottom-right, but the array is
     * clockwise, so bottom-left goes to index 3 and bottom-right to index 2.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if ( (cornerRadii[0] == topLeft)
                && (cornerRadii[1] == topRight)
                && (cornerRadii[2] == bottomRight)
                && (cornerRadii[3] == bottomLeft) ) {

            return;
        }

        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[3] = bottomLeft;
        cornerRadii[2] = bottomRight;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Java chooses this overload for any int argument, so an int passed here is always treated as
     * a dimension resource id, never as a pixel width.
     */
    public void setBorderWidth(@DimenRes int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }

        borderWidth = width;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    @ColorInt
    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(@ColorInt int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * A null argument falls back to the default color list. The redraw is skipped when the border
     * width is 0 or less.
     */
    public void setBorderColor(ColorStateList colors) {
        if (borderColors.equals(colors)) {
            return;
        }

        borderColors = (colors != null) ? colors : ColorStateList.valueOf(-16777216);
        updateDrawableAttrs();
        updateBackgroundDrawable(false);

        if (borderWidth > 0) {
            invalidate();
        }
    }

    public boolean isOval() {
        return oval;
    }

    /**
     * Has no equality check, so every call refreshes both drawables and redraws.
     */
    public void setOval(boolean oval) {
        this.oval = oval;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX == tileModeX) {
            return;
        }

        this.tileModeX = tileModeX;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY == tileModeY) {
            return;
        }

        this.tileModeY = tileModeY;
        updateDrawableAttrs();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    /**
     * Enabling wraps the currently stored background. Disabling only clears the flag, so later
     * attribute pushes skip the background.
     */
    public void setBackgroundEnabled(boolean enabled) {
        if (this.backgroundEnabled == enabled) {
            return;
        }

        this.backgroundEnabled = enabled;
        updateBackgroundDrawable(true);
        invalidate();
    }
}
