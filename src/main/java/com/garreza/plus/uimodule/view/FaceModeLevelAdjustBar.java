/*
 * A horizontal slider view that maps a level from 0 to 100 onto the x axis and draws a track, a
 * filled bar, a thumb circle, an optional default-value marker and centre dot, and a label with
 * the current value above the thumb. Geometry and paints are built once in initPaints, which
 * onSizeChanged calls after the first layout; onDraw draws nothing until that has happened. Touch
 * input jumps to the touched level on down, drags relative to that level on move, and fades the
 * label out on up. Each change, release and handled event is reported through LevelChangeListener.
 * Public helpers fade the view's alpha, and setVisibility is gated by canShow.
 */
package com.garreza.plus.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class FaceModeLevelAdjustBar extends View {

  public static final int INVALID_VALUE = -1;
  public static final int TEXT_FADE_DURATION = 500;
  /**
   * Compared against width * height * 4 (four bytes per ARGB pixel) in buildDrawingCache below API
   * 23; 50 * 16 * 1024 * 1024 is 838,860,800, which still fits in an int.
   */
  private static final long MAX_DRAW_CACHE_BYTES = 50 * 16 * 1024 * 1024;

  Context mContext;

  Paint hintBarPaint;
  Paint barPaint;
  Paint circlePaint;
  Paint defaultCirclePaint;
  Paint textPaint;
  Paint circleDotPaint;

  int shadowColor;
  int defaultColor;

  private LevelChangeListener levelChangeListener;
  int maxLevel = 100;
  int minLevel = 0;
  /**
   * initPaints sets level to this value, and in two-way mode it is the zero of the displayed
   * value: level 50 shows 0 and level 80 shows 30.
   */
  private final int centerLevel = 50;

  private boolean shadowMode;

  // values calculated on init
  int centerY;
  int thumbTop;
  int thumbBottom;
  /**
   * Set once in initPaints; every level-to-x and x-to-level conversion divides or multiplies by
   * it.
   */
  float pixelsPerLevel;
  /**
   * Each constructor sets this after the field initializers have run, so paddingStart is already
   * known; the track ends sit halfPadding from each edge, slightly beyond the thumb's 0 to 100
   * range.
   */
  private final int halfPadding;

  // level state
  int level;
  /**
   * Base level for drags: ACTION_MOVE adds the finger's offset from touchDownX to this value.
   */
  int levelAtTouchDown;
  float touchDownX;
  /**
   * True when the down event landed away from the thumb, which lets a short tap on the track count
   * as a click on release.
   */
  boolean mIsClick;

  /**
   * Read only from XML; the attribute-less constructor leaves it 0, so clampLevel never snaps in
   * that case.
   */
  private int step;
  private final int textOffsetY;
  private int currentTextOffset;

  // measured view size
  int viewWidth;
  int viewHeight;

  // constants for UI spec
  int lineWidth = ScreenUtils.dpToPx(2);
  int thumbRadius = ScreenUtils.dpToPx(10);
  int defaultDotRadius = ScreenUtils.dpToPx(2);
  /**
   * X of the thumb centre at level 0, so a thumb at either end stays inside the view.
   */
  int paddingStart = thumbRadius + ScreenUtils.dpToPx(3);

  int hintBarColor;
  private boolean twoWayMode = false;

  int defaultStep = 1;
  private int paintBarColor;
  private int circleColor;

  // switch
  boolean touchEnabled = true;
  /**
   * Stays false until initPaints runs; onDraw returns early before that because the paints are
   * still null.
   */
  boolean initialized = false;

  // text
  String mText;
  Rect textBounds = new Rect();
  private boolean textVisible = false;
  private String hintText = null;
  private int textColor = 0;
  private int circleDotColor = 0;
  private int circleDotRadius = 0;
  private float textSize = 0;
  private float spacing = 0;
  private float sliderRadius = 0;
  private float barStrokeWidth = 0;
  private int defaultCircleColor;

  private boolean showFlag = false;
  /**
   * Position of the default marker, drawn only when showFlag is set and the value lies within 0 to
   * 100.
   */
  private int defaultValue = 80;
  private float textRightMargin = 0;
  /**
   * When false, the setVisibility override drops every request to become VISIBLE.
   */
  private boolean canShow = true;

  /**
   * Passing null attrs makes initAttributes return right after setting defaultColor, so the
   * XML-driven colours, sizes and step keep their zero defaults.
   */
  public FaceModeLevelAdjustBar(Context context) {
    super(context);
    halfPadding = paddingStart / 2;
    textOffsetY = ScreenUtils.dpToPx(20);
    currentTextOffset = textOffsetY;
    mContext = context;
    initAttributes(context, null);
  }

  public FaceModeLevelAdjustBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    halfPadding = paddingStart / 2;
    textOffsetY = ScreenUtils.dpToPx(20);
    currentTextOffset = textOffsetY;
    mContext = context;
    initAttributes(context, attrs);
  }

  public FaceModeLevelAdjustBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    halfPadding = paddingStart / 2;
    textOffsetY = ScreenUtils.dpToPx(20);
    currentTextOffset = textOffsetY;
    mContext = context;
    initAttributes(context, attrs);
  }

  /**
   * Read XML attributes and initialize all settings
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    // Read before the null check because it is the fallback for several colour attributes below.
    defaultColor = ContextCompat.getColor(mContext, R.color.white);
    if (attrs == null) {
      return;
    } else {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.FaceModeLevelAdjustBar);

      hintText = typedArray.getString(R.styleable.FaceModeLevelAdjustBar_text);
      // An absent attribute becomes empty so the label does not start with the word null.
      if (hintText == null) {
        hintText = "";
      }
      // The fallback of -1 is 0xFFFFFFFF, opaque white.
      textColor = typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_textColor, -1);
      circleDotColor = typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_circleDotColor, 0);
      textSize =
          typedArray.getDimension(R.styleable.FaceModeLevelAdjustBar_textSize,
              ScreenUtils.dpToPx(13));
      paintBarColor =
          typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_paintBarColor, defaultColor);
      hintBarColor = typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_paintHintBarColor,
          ContextCompat.getColor(mContext,R.color.white_forty_percent));
      circleColor = typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_CircleColor, defaultColor);
      spacing = typedArray.getDimension(R.styleable.FaceModeLevelAdjustBar_spacing, 10);
      sliderRadius =
          typedArray.getDimension(R.styleable.FaceModeLevelAdjustBar_sliderRadius, thumbRadius);
      barStrokeWidth =
          typedArray.getDimension(R.styleable.FaceModeLevelAdjustBar_lineWidth, lineWidth);
      defaultCircleColor = typedArray.getColor(R.styleable.FaceModeLevelAdjustBar_defaultCircle,
          defaultColor);
      showFlag = typedArray.getBoolean(R.styleable.FaceModeLevelAdjustBar_showFlag, false);
      textRightMargin = typedArray.getDimension(R.styleable.FaceModeLevelAdjustBar_textRightMargin,
          0);
      step = typedArray.getInt(R.styleable.FaceModeLevelAdjustBar_step, defaultStep);
      shadowMode =
          typedArray.getBoolean(R.styleable.FaceModeLevelAdjustBar_shadow_mode, true);

      // This paint is created only here or in setCircleDotColor, and both paths also set a colour;
      // onDraw uses it only when circleDotColor is non-zero.
      circleDotRadius = ScreenUtils.dpToPx(2.5f);
      circleDotPaint = new Paint();
      circleDotPaint.setStyle(Paint.Style.FILL);
      circleDotPaint.setAntiAlias(true);
      circleDotPaint.setColor(circleDotColor);
    }
  }

  /**
   * Set all paints with right colors/width...
   */
  void initPaints() {
    // The line sits at two-thirds of the height, leaving room above for the label drawn
    // textOffsetY higher.
    centerY = viewHeight * 2 / 3;
    thumbTop = centerY - ScreenUtils.dpToPx(3);
    thumbBottom = centerY + ScreenUtils.dpToPx(3);
    // Example: a 1000 px wide view with paddingStart 39 px gives (1000 - 78) / 100 = 9.22 px per
    // level.
    pixelsPerLevel = (float) (viewWidth - paddingStart * 2) / (maxLevel);
    // shadow is supported for software rendering only
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    shadowColor = 1 << 30;
    // Paint for the current progress/bar
    barPaint = new Paint();
    barPaint.setColor(paintBarColor);
    barPaint.setStrokeWidth(barStrokeWidth);
    barPaint.setStyle(Paint.Style.FILL);
    if (shadowMode) {
      // Shadow for the bar
      barPaint.setShadowLayer(ScreenUtils.dpToPx(1), 0, 0, shadowColor);
    }
    barPaint.setAntiAlias(true);
    // Paint for the hint bar
    hintBarPaint = new Paint();
    hintBarPaint.setColor(hintBarColor);
    hintBarPaint.setStrokeWidth(lineWidth);
    hintBarPaint.setAntiAlias(true);
    hintBarPaint.setStyle(Paint.Style.FILL);
    if (shadowMode) {
      hintBarPaint.setShadowLayer(ScreenUtils.dpToPx(1), 0, 0, shadowColor);
    }
    // Paint for the slider circle
    circlePaint = new Paint();
    circlePaint.setColor(circleColor);
    circlePaint.setAntiAlias(true);
    circlePaint.setStyle(Paint.Style.FILL);
    if (shadowMode) {
      circlePaint.setShadowLayer(ScreenUtils.dpToPx(3), 0, 0, shadowColor);
    }
    defaultCirclePaint = new Paint();
    defaultCirclePaint.setColor(defaultCircleColor);
    defaultCirclePaint.setStyle(Paint.Style.FILL);
    defaultCirclePaint.setAntiAlias(true);
    // Paint for the text
    textPaint = new Paint();
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setAntiAlias(true);
    if (shadowMode) {
      textPaint.setShadowLayer(ScreenUtils.dpToPx(3), 0, 0, shadowColor);
    }
    // Because onSizeChanged calls this only on the first layout, the level is reset to 50 once,
    // before any caller value is applied after layout.
    level = centerLevel;

    initialized = true;

    invalidate();
  }

  public void setCircleDotColor(int color) {
    if (circleDotPaint == null) {
      circleDotRadius = ScreenUtils.dpToPx(2.5f);
      circleDotPaint = new Paint();
      circleDotPaint.setStyle(Paint.Style.FILL);
      circleDotPaint.setAntiAlias(true);
    }
    circleDotPaint.setColor(this.circleDotColor = color);
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!initialized) {
      return;
    }
    // Offset of the thumb from the level-0 position, not an absolute x.
    float x = level * pixelsPerLevel;
    // draw unselected line
    canvas.drawLine(halfPadding, centerY, viewWidth - halfPadding, centerY, hintBarPaint);
    // In two-way mode the fill runs from level 50 to the thumb; otherwise it runs from the track's
    // start to halfPadding + x.
    if (twoWayMode) {
      float from = paddingStart + (50 * pixelsPerLevel);
      float to = paddingStart + (defaultValue * pixelsPerLevel) + (x - (defaultValue * pixelsPerLevel));
      canvas.drawLine(from, centerY, to, centerY, barPaint);
    } else {
      canvas.drawLine(halfPadding, centerY, halfPadding + x, centerY, barPaint);
    }
    // draw current value circle
    canvas.drawCircle(paddingStart + x, centerY, sliderRadius, circlePaint);
    // draw default indicator when flag is up
    if (showFlag) {
      if (defaultValue >= 0 && defaultValue <= 100) {
        // A zero default is drawn at thumbRadius minus 3 dp instead of at the level-0 thumb
        // position.
        if (defaultValue == 0) {
          canvas.drawCircle(thumbRadius - ScreenUtils.dpToPx(3), centerY, defaultDotRadius,
              defaultCirclePaint);
        } else {
          canvas.drawCircle(paddingStart + (defaultValue * pixelsPerLevel), centerY,
              defaultDotRadius, defaultCirclePaint);
        }
      }
    }
    // draw current value circle dot
    if (circleDotColor != 0) {
      canvas.drawCircle(paddingStart + x, centerY, circleDotRadius, circleDotPaint);
    }
    // draw current slider value text
    mText = hintText + " " + toDisplayValue(level);
    if (textVisible) {
      textPaint.getTextBounds(mText, 0, mText.length(), textBounds);
      // The label is centred horizontally on halfPadding + x and shifted left by textRightMargin.
      canvas.drawText(mText, halfPadding + x - (textBounds.width() / 2) - textRightMargin,
          centerY - textOffsetY, textPaint);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (!touchEnabled) {
      // Returning true while disabled (during animateToLevel) consumes the gesture without acting
      // on it.
      return true;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        int lastLevel = level;
        levelAtTouchDown = lastLevel;
        mIsClick = !isTouchOnThumb(event.getX(), event.getY());
        touchDownX = event.getX();
        // Example: touching at x = 500 with paddingStart 39 and 9.22 px per level gives (461 /
        // 9.22) = 50.
        int l = clampLevel((int) ((touchDownX - paddingStart) / pixelsPerLevel));
        // update current level
        if (level != l) {
          level = l;
          // Reset so a drag that follows measures from the level just jumped to.
          levelAtTouchDown = l;
          if (levelChangeListener != null) levelChangeListener.onLevelChanged(level);
          invalidate();
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        // Every release starts the label fade, whichever branch follows.
        fadeOutText();
        float currentX = event.getX();
        // A tap counts only when it started off the thumb and the finger moved at most 3 dp.
        if (mIsClick && Math.abs(currentX - touchDownX) <= ScreenUtils.dpToPx(3)) {
          int level = clampLevel((int) ((currentX - paddingStart) / pixelsPerLevel));
          if (levelChangeListener != null) {
            this.level = level;
            levelChangeListener.onLevelChanged(level);
            levelChangeListener.onLevelReleased(level);
          }
          animateToLevel(this.level, level);
        } else {
          if (levelChangeListener != null) {
            levelChangeListener.onLevelReleased(level);
          }
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float currentX = event.getX();
        // Example: a 46 px move at 9.22 px per level is 4.99, truncated to 4 levels past
        // levelAtTouchDown before clamping.
        int l = clampLevel(levelAtTouchDown + (int) ((currentX - touchDownX) / pixelsPerLevel));
        // if level changed and listener has been set, call state listener
        if (levelChangeListener != null && level != l) {
          level = l;
          levelChangeListener.onLevelChanged(level);
        }
        invalidate();
        break;
      }
      case MotionEvent.ACTION_CANCEL:
        // report the current level as released
        if (levelChangeListener != null) {
          levelChangeListener.onLevelReleased(level);
        }
        break;
    }
    // if listener is set, inform the parent handled an event
    if (levelChangeListener != null) {
      levelChangeListener.onTouchHandled();
    }

    // Returning true keeps this view receiving the rest of the gesture.
    return true;
  }

  private void fadeOutText() {
    // Over 500 ms the label alpha goes from 255 down to 0 as progress falls from 1 to 0.
    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
    animator.setDuration(TEXT_FADE_DURATION);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        final float progress = (float) animation.getAnimatedValue();
        if (textPaint != null) {
          textPaint.setAlpha((int) (progress * 0xFF));
        }
        invalidate();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      // Both cancel and end hide the label and restore full alpha, so the next time it is shown it
      // is opaque.
      @Override public void onAnimationCancel(Animator animation) {
        setTextVisible(View.INVISIBLE);
        if (textPaint != null) {
          textPaint.setAlpha(0xFF);
        }
        super.onAnimationCancel(animation);
      }

      @Override public void onAnimationEnd(Animator animation) {
        setTextVisible(View.INVISIBLE);
        if (textPaint != null) {
          textPaint.setAlpha(0xFF);
        }
        super.onAnimationEnd(animation);
      }
    });
    animator.start();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Once a non-zero width or height is stored, later size changes are ignored and the geometry
    // from the first layout is kept.
    if (viewHeight != 0 || viewWidth != 0) return;
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    initPaints();
  }

  void animateToLevel(final int from, final int to) {
    // Touch stays off for the 50 ms run and is re-enabled in onAnimationEnd.
    touchEnabled = false;
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.setTarget(this);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // Truncating interpolation: from 20 to 60 at fraction 0.5 gives 40.
        int level = (int) (from + ((to - from) * fraction));
        FaceModeLevelAdjustBar.this.level = clampLevel(level);
        invalidate();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        touchEnabled = true;
        super.onAnimationEnd(animation);
      }
    });

    animator.setDuration(50);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.start();
  }

  /**
   * Snaps first, then clamps. Example with step 10: 47 has remainder 7, which is at least 5, so it
   * becomes 50; 104 snaps to 100 and stays within range.
   */
  int clampLevel(int value) {
    if (step > 1) {
      value = snapToStep(value);
    }
    return value > maxLevel ? maxLevel : value < minLevel ? minLevel : value;
  }

  /**
   * Only the label uses this; listeners always receive the raw 0 to 100 level.
   */
  int toDisplayValue(int value) {
    if (twoWayMode) {
      return value - centerLevel;
    } else {
      return value;
    }
  }

  /**
   * The hit area is a square whose half-size is 2.5 thumb radii around the thumb centre; a 30 px
   * radius gives 75 px each way.
   */
  boolean isTouchOnThumb(float x, float y) {
    return Math.abs(x - (paddingStart + level * pixelsPerLevel)) <= thumbRadius * 2.5 && Math.abs(
        y - centerY) <= thumbRadius * 2.5;
  }

  /**
   * Rounds half up to the nearest multiple. Example with step 4: 6 has remainder 2, which is at
   * least 2, so it becomes 8; 5 has remainder 1, so it becomes 4.
   */
  int snapToStep(int value) {
    return (value % step) >= step / 2f ? (value / step + 1) * step : (value / step * step);
  }

  public void setFlagAndValue(boolean show, int value) {
    this.showFlag = show;
    defaultValue = value;
    // Starts a label fade as well, so a visible label is hidden once the fade ends.
    fadeOutText();
    postInvalidate();
  }

  public void setFaceModelLevel(int value) {
    this.level = value;
    // The level is stored unclamped; animating from the level to itself then clamps it on each
    // update and disables touch for 50 ms.
    animateToLevel(level, level);
  }

  public void setOnLevelChangeListener(LevelChangeListener listener) {
    this.levelChangeListener = listener;
  }

  public void setTextVisible(int visibility) {
    // Any value other than VISIBLE hides the label, including GONE.
    if (visibility == View.VISIBLE) {
      textVisible = true;
    } else {
      textVisible = false;
    }
    invalidate();
  }

  public void hideWithFade() {
    // Otherwise it cancels any view animation, fades alpha to 0 over 200 ms and sets the view
    // INVISIBLE straight away.
    if (getVisibility() == INVISIBLE) {
      return;
    }
    clearAnimation();
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0);
    objectAnimator.setDuration(200);
    objectAnimator.start();
    setVisibility(INVISIBLE);
  }

  public void showWithFade() {
    // The alpha animation runs regardless, but setVisibility goes through the override, which
    // ignores VISIBLE while canShow is false.
    if (getVisibility() == View.VISIBLE && getAlpha() == 1.0f) {
      return;
    }
    clearAnimation();
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1);
    objectAnimator.setDuration(200);
    objectAnimator.start();
    setVisibility(View.VISIBLE);
  }

  public void dimWithFade() {
    if (getVisibility() == INVISIBLE) {
      return;
    }
    // Fades to half alpha over 200 ms; the VISIBLE request below is also subject to canShow.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), (float) 0.5);
    objectAnimator.setDuration(200);
    objectAnimator.start();
    setVisibility(VISIBLE);
  }

  public void setDefaultValue(int value) {
    this.defaultValue = value;
    postInvalidate();
  }

  /**
   * onLevelChanged fires on down, move and tap; onLevelReleased fires on up and cancel;
   * onTouchHandled fires after each handled event.
   */
  public interface LevelChangeListener {
    void onLevelChanged(int level);

    void onLevelReleased(int level);

    void onTouchHandled();
  }

  @Override public void buildDrawingCache(boolean autoScale) {
    // before API 23 the cache is skipped when its bitmap would be too large
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      super.buildDrawingCache(autoScale);
    } else if ((getWidth() * 1L * getHeight() * 4) < MAX_DRAW_CACHE_BYTES) {
      super.buildDrawingCache(autoScale);
    }
  }

  @Override public void buildDrawingCache() {
    // before API 23 the cache is skipped when its bitmap would be too large
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      super.buildDrawingCache();
    } else if ((getWidth() * 1L * getHeight() * 4) < MAX_DRAW_CACHE_BYTES) {
      super.buildDrawingCache();
    }
  }

  public void setIsTwoWayMode(boolean mode) {
    // No invalidate here, so the new mode shows on the next draw.
    twoWayMode = mode;
  }

  public void setCanShow(boolean showAvaliable) {
    canShow = showAvaliable;
  }

  @Override
  public void setVisibility(int visibility) {
    // Only VISIBLE is blocked; INVISIBLE and GONE always pass through.
    if (!canShow && visibility == View.VISIBLE) {
      return;
    }
    super.setVisibility(visibility);
  }
}
