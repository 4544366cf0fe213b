/*
 * Draws one digit that scrolls vertically from a start digit to a target digit. startRoll must run
 * first to fix the direction, the step count and the duration. startAnimation then drives a linear
 * ValueAnimator whose value walks from 0 to the step count, moving two text baselines downward and
 * swapping a new digit into whichever slot has left the view. The view is one "0" glyph wide and
 * one text line tall, so one slot at a time sits in the row. When the roll ends, both slots take
 * the target digit and an optional listener is told.
 */
package com.garreza.plus.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * 滚动的0到9个数字，用于分数的递增显示效果
 * 滚动的时候用监听器，告知外部View动画结束
 */
public class RolledDigitView extends View {
    Paint mPaint;
    int mWidth;
    int mHeight;
    /**
     * Milliseconds per one-digit step, despite the name; rolledTime is stepCount times this value.
     */
    static final int ROLL_STEP_HEIGHT = 170;//每滚动一个数字所用的时长（毫秒）

    int targetDigit;//0-9，滚动结束时显示的数字
    int startDigit;//初始数字


    public RolledDigitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(ScreenUtils.dpToPx(50.0F));
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.black));
        Typeface tf = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
        mPaint.setTypeface(tf);
        fontMetrics = mPaint.getFontMetrics();
        // One row height; the two rolling slots are always spaced one row apart.
        mHeight = (int) (fontMetrics.bottom - fontMetrics.top) + 1;
        mWidth = measureTextWidth(mPaint, "0");
        Rect bounds = new Rect();
        mPaint.getTextBounds("0",0,1,bounds);
        int charaHeight = bounds.height();
        // Baseline that centres the ink of the "0" glyph vertically inside the row.
        baseY = (mHeight - charaHeight)/2 + charaHeight;
        currentY = baseY;
        // The second slot starts one row higher, above the visible row.
        nextY = baseY-mHeight;
    }

    public RolledDigitView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RolledDigitView(Context context) {
        this(context, null);
    }

    public void setPaintAlpha(int alpha){
        mPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * 是否是第一个数字，且第一个数字是0，如果是0，则隐藏第一个
     */
    boolean upFirst = false;
    int currentDigit = 0;
    int nextDigit = 0;
    int baseY ;//基线高度
    /**
     * currentY and nextY are the baselines of the two slots; they move down together and wrap
     * modulo two rows.
     */
    int currentY;//baseY上该数字偏移
    int nextY;
    /**
     * Integer part of the animator value already handled, so digits are swapped once per whole
     * step.
     */
    int mIndex = 0;
    Paint.FontMetrics fontMetrics;
    boolean rollUp = true;
    int stepCount;
    int rolledTime;//滚动花费的时间

    public int getRolledTime(){return rolledTime;}

    /**
     * Only configures; nothing moves until startAnimation. Upward steps are (n2 - n1) mod 10, so 3
     * to 7 is 4 steps, or 680 ms. Downward steps are (n1 - n2) mod 10, so 3 to 7 is 6 steps. Equal
     * digits give 0 steps. Math.abs has no effect for digits 0..9, because the sum is at least 1.
     */
    public void startRoll(int n1,int n2,boolean roll){
        currentDigit = n1;
        rollUp = roll;
        if(rollUp) {
            nextDigit = (currentDigit+1)%10;
            stepCount = Math.abs(n2+10-n1)%10;
        } else {
            nextDigit = (currentDigit-1+10)%10;
            stepCount = (n1+10-n2)%10;
        }
        startDigit = n1;
        targetDigit = n2;
        rolledTime = stepCount*ROLL_STEP_HEIGHT;
    }

    public void setUpFirst(boolean upFirst) {
        this.upFirst = upFirst;
    }
    /**
     * Restores the positions and digits that startRoll produced and clears mIndex, so
     * startAnimation can replay; relies on startDigit and rollUp set by an earlier startRoll.
     */
    public void reset(){
        mIndex = 0;
        currentY = baseY;
        nextY = baseY-mHeight;
        currentDigit = startDigit;
        if(rollUp){
            nextDigit = (currentDigit+1)%10;
        }else
            nextDigit = (currentDigit+10-1)%10;
    }
    /**
     * With 0 steps nothing happens. A digit flagged upFirst whose target is 0 is removed from
     * layout with GONE instead of rolling. In both cases the end listener is never called.
     */
    public void startAnimation(){
        if(stepCount>0) {
            if(targetDigit==0&&upFirst) setVisibility(GONE);
            else{
                // The value runs from 0 to stepCount linearly over rolledTime, which is one unit
                // per 170 ms.
                ValueAnimator an = ValueAnimator.ofFloat(0, stepCount);
                an.setTarget(this);
                an.setInterpolator(new LinearInterpolator());
                if (rollUp) {
                    an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float n = ((float) animation.getAnimatedValue());
                            if (mIndex < (int) n) {
                                // The digit that has just scrolled out gets the digit after the
                                // visible one. A difference above 1 only happens across the 9/0
                                // wrap, where the < comparison is reversed: with current 9 and
                                // next 0, current becomes 1. Otherwise, adjacent 3,4 sets current
                                // to 5, and then 5,4 sets next to 6.
                                mIndex = (int) n;
                                //滚动显示0,1,2,3....9,并绕过那个正在显示的数字
                                if (Math.abs(currentDigit - nextDigit) > 1) {
                                    if (currentDigit < nextDigit) {
                                        nextDigit = currentDigit + 1;
                                    } else {
                                        currentDigit = nextDigit + 1;
                                    }
                                } else if (currentDigit < nextDigit) {
                                    currentDigit = (nextDigit + 1) % 10;
                                } else {
                                    nextDigit = (currentDigit + 1) % 10;
                                }
                            }
                            // Both baselines move down one row per unit of n and wrap modulo two
                            // rows, so a slot pushed below the view reappears above it. At n=1,
                            // currentY is baseY+mHeight, below the row, and nextY is baseY.
                            currentY = (int) ((baseY + mHeight * n) % (2 * mHeight));
                            nextY = (int) ((baseY - mHeight + n * mHeight) % (2 * mHeight));
                            invalidate();
                        }
                    });
                } else {
                    an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float n = ((float) animation.getAnimatedValue());
                            if (mIndex < (int) n) {
                                mIndex = (int) n;
                                // Mirror of the upward case. With current 0 and next 9 (the wrap),
                                // current becomes 8. Adjacent 5,4 sets current to 3, then 3,4 sets
                                // next to 2.
                                if (Math.abs(currentDigit - nextDigit) > 1) {
                                    if (currentDigit > nextDigit) {
                                        nextDigit = (currentDigit - 1 + 10) % 10;
                                    } else {
                                        currentDigit = (nextDigit - 1 + 10) % 10;
                                    }
                                } else if (currentDigit > nextDigit) {
                                    currentDigit = (nextDigit + 10 - 1) % 10;
                                } else {
                                    nextDigit = (currentDigit + 10 - 1) % 10;
                                }
                            }
                            currentY = (int) ((baseY + mHeight * n) % (2 * mHeight));
                            nextY = (int) ((baseY - mHeight + n * mHeight) % (2 * mHeight));
                            invalidate();
                        }
                    });
                }
                an.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the final value one slot rests exactly at baseY: current for an even
                        // step count, next for an odd one. Setting both slots to the target shows
                        // it whichever slot that is.
                        currentDigit = targetDigit;
                        nextDigit = targetDigit;
                        invalidate();
                        if(animEndListener!=null)animEndListener.onRollEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                an.setDuration(rolledTime).start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both slots are drawn at x=0; only the one whose baseline is at or near baseY falls
        // inside the one-row height.
        canvas.drawText(""+currentDigit, 0, currentY, mPaint);
        canvas.drawText(""+nextDigit, 0, nextY, mPaint);
    }

    /**
     * Adds up each character's width rounded up; null or empty text gives 0.
     */
    public static int measureTextWidth(Paint paint, String text){
        int textSize = 0;
        if(text!=null&&text.length()>0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textSize += (int) Math.ceil(widths[j]);
            }
        }
        return textSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size whatever the parent's specs: one "0" wide and one row tall, so every digit
        // takes the same width.
        setMeasuredDimension(mWidth,mHeight);
    }

    /**
     * 滚动结束的监听
     */
    ViewAnimEndListener animEndListener;
    /**
     * Called once when a started roll reaches its end.
     */
    public interface ViewAnimEndListener{
        void	onRollEnd();
    }
    public void setRolledViewAnimEndLsn(ViewAnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
