/*
 * Arranges child views left to right in rows, starting a new row when the next child no longer
 * fits in the width inside the padding, with gaps between children and between rows. onMeasure
 * measures each child, picks its row and stores its top-left position in the child's
 * FlowLayoutParams; with justify on, it shifts each finished row right by half its unused width.
 * onLayout only places children at those stored positions, so a measure pass must come first.
 */
package com.garreza.plus.mc.preview.setting.module.more.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.R;

import java.util.ArrayList;

public class WrapLineFlowLayout extends ViewGroup {

    protected final boolean justifyContent;
    protected int horizontalSpacing = 0;
    protected int verticalSpacing = 0;

    /**
     * Children of the row being built, filled only when justifyContent is set, so the row can be
     * shifted once it is complete; reset at each measure pass and after each wrap.
     */
    final ArrayList<FlowLayoutParams> lineParams = new ArrayList<>();

    public WrapLineFlowLayout(Context context) {
        this(context, null, 0);
    }

    public WrapLineFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapLineFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WrapLineFlowLayout, defStyleAttr, 0);
        // Attribute indices are positional in the WrapLineFlowLayout styleable: 0 is the justify
        // flag, 1 the horizontal gap, 2 the vertical gap; both gaps default to 0.
        horizontalSpacing = a.getDimensionPixelOffset(1, 0);
        verticalSpacing = a.getDimensionPixelOffset(2, 0);
        justifyContent = a.getBoolean(0, false);

        a.recycle();

        if (horizontalSpacing < 0) horizontalSpacing = 0;
        if (verticalSpacing < 0) verticalSpacing = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int y = getPaddingTop();
        int paddingLeft = getPaddingLeft();

        // With no width limit the layout reports width 0, so maxWidth is zero or negative and
        // every child goes through the collapsed branch below.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = 0;
        }

        int maxWidth = width - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();

        lineParams.clear();

        int availableWidth = maxWidth;
        int x = paddingLeft;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();

            // No room for content: each child is measured 0x0 and stacked at the top-left padding
            // corner, and the height becomes just the vertical padding.
            if (maxWidth <= 0) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));

                params.x = x;
                params.y = y;
            } else {
                int childWidthMeasureSpec;
                if (params.width == LayoutParams.WRAP_CONTENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                } else if (params.width == LayoutParams.MATCH_PARENT) {
                    // MATCH_PARENT fills what is left of the current row; if nothing is left it
                    // takes the full row width, which then wraps it onto a fresh row.
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            availableWidth > 0 ? availableWidth : maxWidth, MeasureSpec.EXACTLY);
                } else {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
                }

                int childHeightMeasureSpec;
                if (params.height == LayoutParams.WRAP_CONTENT) {
                    // MATCH_PARENT height measures to 0 because the row height is not known until
                    // the row ends.
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else if (params.height == LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // A first child wider than maxWidth stays at paddingLeft on its row and overflows.
                if (child.getMeasuredWidth() > availableWidth) { //换行
                    // Rows whose children all measured 0 high add no height and no vertical gap.
                    if (lineHeight > 0) {
                        y += lineHeight + verticalSpacing;
                    }

                    // center the finished line within the remaining space
                    if (justifyContent && availableWidth + horizontalSpacing > 1 && !lineParams.isEmpty()) {
                        // availableWidth already includes one trailing gap after the last child,
                        // so adding horizontalSpacing back gives the true free width. Example:
                        // maxWidth 300, gap 10, children 80 and 100 leave availableWidth 100; free
                        // width is 110, so each child moves right by 55. The > 1 check skips
                        // shifts that would round to 0.
                        int xOffset = (availableWidth + horizontalSpacing) / 2;
                        for (FlowLayoutParams lineParam : lineParams) {
                            lineParam.x += xOffset;
                        }
                    }

                    lineParams.clear();

                    x = paddingLeft;
                    availableWidth = maxWidth;
                    lineHeight = 0;
                }

                params.x = x;
                params.y = y;

                if (justifyContent) {
                    lineParams.add(params);
                }

                int dxW = child.getMeasuredWidth() + horizontalSpacing;
                x += dxW;
                availableWidth -= dxW;

                if (child.getMeasuredHeight() > lineHeight) {
                    lineHeight = child.getMeasuredHeight();
                }
            }
        }

        // The last row never triggers a wrap, so it is centered here.
        if (justifyContent && availableWidth + horizontalSpacing > 1 && !lineParams.isEmpty()) {
            int xOffset = (availableWidth + horizontalSpacing) / 2;
            for (FlowLayoutParams lineParam : lineParams) {
                lineParam.x += xOffset;
            }
        }

        // The last row adds its height without a trailing vertical gap.
        if (lineHeight > 0) {
            y += lineHeight;
        }

        // EXACTLY keeps the given height; AT_MOST clips to the limit while children keep their
        // computed positions.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = y + getPaddingBottom();
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, y + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r, b are unused; positions from onMeasure are relative to this view and already
        // include left and top padding.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            FlowLayoutParams p = (FlowLayoutParams) child.getLayoutParams();
            child.layout(p.x, p.y, p.x + child.getMeasuredWidth(), p.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other types are converted through generateLayoutParams(LayoutParams), which keeps only
        // width and height, so the casts to FlowLayoutParams hold.
        return p instanceof FlowLayoutParams;
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    protected FlowLayoutParams createLayoutParamsFrom(LayoutParams p) {
        return new FlowLayoutParams(p.width, p.height);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParamsFrom(p);
    }

    public static class FlowLayoutParams extends LayoutParams {

        /**
         * Child's top-left corner inside this layout, written by onMeasure and read by onLayout.
         */
        public int x, y;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
