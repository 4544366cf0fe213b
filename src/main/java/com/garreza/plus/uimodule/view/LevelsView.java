/*
 * Draws a horizontal row of ring-shaped level markers on a line and lets the user pick one by
 * touch. setLevels stores the level values under 1-based indexes and resets the selection. onDraw
 * lays the rings out left to right and records each ring's center x in levelPositions.
 * onTouchEvent hit-tests against those recorded centers, so touch selection works only after at
 * least one draw. Each touch ends in invalidate so the new selection in checkedStates is redrawn,
 * and the listener receives the stored level value, not its index.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelsView extends View implements View.OnClickListener {

    public interface OnLevelsSelectListener{
        void onLevelSelected(int level);
    }

    private int size;            //梯度数目
    private int dotSpacing = ScreenUtils.dpToPx(1);//圆点之间的间隔
    private int selectedColor = Color.BLUE;        //选中后颜色

    private int unselectedColor = Color.GRAY;      //未选中之前颜色

    private int lineWidth = ScreenUtils.dpToPx(1.4f);           //线段宽度

    private int circleStrokeWidth = ScreenUtils.dpToPx(3);      //圆的描边宽度

    private int selectedStrokeWidth = ScreenUtils.dpToPx(4);    //选中后圆的描边宽度

    private int dotRadius = ScreenUtils.dpToPx(3);              //单个圆点的半径

    private int itemSpacing = ScreenUtils.dpToPx(18);           //item之间的间距

    private Paint mLinePaint;
    private Paint mCirclePaint;
    private Paint selectedPaint;
    private Paint whitePaint;

    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private SparseIntArray levelValues = new SparseIntArray();
    private SparseArray<Float> levelPositions = new SparseArray<>();
    private List<Button> buttons = new ArrayList<>();
    private OnLevelsSelectListener levelSelectListener = null;

    public LevelsView(Context context) {
        this(context, null);
    }

    public LevelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        for (int i = 1; i <= this.size; i++) {
            if (i == 3)
                checkedStates.put(i, true); //默认选中第三个
            else
                checkedStates.put(i, false);
        }

        int lineColor = getResources().getColor(R.color.liquify_level_line_color);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(lineWidth);
        mLinePaint.setColor(lineColor);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStrokeWidth(circleStrokeWidth);
        mCirclePaint.setColor(lineColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStrokeWidth(selectedStrokeWidth);
        selectedPaint.setColor(getResources().getColor(R.color.app_color));
        selectedPaint.setStyle(Paint.Style.STROKE);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(getResources().getColor(R.color.white));
    }

    public void setOnLevelsSelectListener(OnLevelsSelectListener listener){
        this.levelSelectListener = listener;
    }

    /**
     * Levels are keyed from 1, so levels[0] becomes level 1. Every call resets the selection to
     * level 3, so with fewer than three levels nothing starts selected. Null or empty input leaves
     * size and the stored values as they were.
     */
    public void setLevels(int[] levels) {
        if (levels == null || levels.length == 0)
            return;
        this.size = levels.length;
        for (int i = 1; i <= this.size; i++) {
            if (i == 3)
                checkedStates.put(i, true); //默认选中第三个
            else
                checkedStates.put(i, false);

            levelValues.put(i, levels[i - 1]);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        for (Button button : buttons) {
            if (button != v)
                button.setTextColor(unselectedColor);
            else
                button.setTextColor(selectedColor);
        }
        if (levelSelectListener != null)
            levelSelectListener.onLevelSelected((Integer) v.getTag());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // halfWidth adds up the radii of all rings plus their growing spacing. With dotRadius 3,
        // dotSpacing 1, itemSpacing 18 and size 5 (in px) it is 15 + 20/2 = 25, so the line runs
        // from x 20 to 50 + 72 + 6 = 128.
        int halfWidth = size * dotRadius + ((size - 1) * size * dotSpacing) / 2;
        //线段终点为 2 * halfWidth + (size - 1) * itemSpacing + 6
        canvas.drawLine(20, getHeight() / 2f, 2 * halfWidth + (size - 1) * itemSpacing + 6, getHeight() / 2f, mLinePaint);

        float startX = 0;
        float centerY = getHeight() / 2f;

        for (int i = 1; i <= size; i++) {
            if (i == 1)
                startX = 20 + dotRadius;
            else {
                // Each center moves on by one ring diameter, a spacing term that grows with the
                // index to match the growing radii, and itemSpacing. With the numbers above the
                // centers fall at 23, 50 and 79.
                startX = startX + 2 * dotRadius + (i * 2 - 1) * dotSpacing + itemSpacing;
            }

            levelPositions.put(i, startX);
            boolean chked = checkedStates.get(i);

            // Unselected rings grow by dotSpacing per index, so level 1 is the smallest. The
            // selected ring is drawn at the size of the last level, the largest, with the accent
            // paint.
            float curRadius = chked ? dotRadius + (size - 1) * dotSpacing : dotRadius + (i - 1) * dotSpacing;
            drawDot(startX, centerY, curRadius, canvas, chked ? selectedPaint : mCirclePaint);
        }
    }

    /**
     * The stroke is drawn first, then a white circle of the same radius in the default fill style
     * on top. The fill covers the inner half of the stroke, which leaves a ring.
     */
    private void drawDot(float centerX, float centerY, float radius, Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only UP and MOVE select, so dragging across the row keeps changing the selection and
        // fires the listener on each move event. Returning true for every action, including DOWN,
        // keeps the view receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                for (int i = 1; i <= size; i++) {
                    if (levelPositions.get(i) != null) {
                        // Each hit range is the ring's center widened by its radius, its spacing
                        // terms and 16 px of slack. For level 2 at x 50 above it covers 30 to 72,
                        // and for level 3 at 79 it covers 58 to 102. Where ranges overlap, both
                        // levels notify the listener and the later index stays selected.
                        if (x >= levelPositions.get(i) - dotRadius - (i - 1) * dotSpacing - 16 &&
                                x <= levelPositions.get(i) + dotRadius + (i + 1) * dotSpacing + 16) {
                            selectLevel(i);
                            if (levelSelectListener != null){
                                levelSelectListener.onLevelSelected(levelValues.get(i));
                            }
                        }
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void selectLevel(int level) {
        for (int i = 1; i <= size; i++) {
            if (i == level)
                checkedStates.put(i, true);
            else
                checkedStates.put(i, false);
        }
    }
}
