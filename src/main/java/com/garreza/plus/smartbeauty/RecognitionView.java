/*
 * Shows the recognition overlay: two circle images rotating in opposite directions and a status
 * line that carries the current guidance tip. init inflates the layout into this FrameLayout,
 * loads the endlessly repeating rotations and looks up the child views, so every public method
 * relies on a constructor having run. playCircles and stopRecognition switch visibility together
 * with the animations. Each show…Tip method records a tipMode and posts a text change.
 */
package com.garreza.plus.smartbeauty;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecognitionView extends FrameLayout {

    private static final int TIP_MODE_NONE = 0;
    private static final int TIP_MODE_NO_FACE = 1;
    private static final int TIP_MODE_MOVE_FACE = 2;
    private static final int TIP_MODE_ADJUST_FACE = 3;
    private static final int TIP_MODE_KEEP_STABLE = 4;
    private static final int TIP_MODE_CLOSE_CAMERA = 5;
    private static final int TIP_MODE_MANY_PEOPLE = 6;

    /**
     * Allowed tipMode values; they are checked by lint only, not at run time.
     */
    @IntDef({TIP_MODE_NONE, TIP_MODE_NO_FACE, TIP_MODE_MOVE_FACE, TIP_MODE_ADJUST_FACE, TIP_MODE_KEEP_STABLE, TIP_MODE_CLOSE_CAMERA, TIP_MODE_MANY_PEOPLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface TIP_MODE {}

    /**
     * Last tip requested. It is never set back to TIP_MODE_NONE, so a tip is skipped only while it
     * is the most recent one. For example, no face, then move face, then no face again updates the
     * text three times.
     */
    private int tipMode = TIP_MODE_NONE;

    public RecognitionView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Animation clockwiseAnimation;
    private Animation anticlockwiseAnimation;
    private ImageView ivOutsideCircle;
    private ImageView ivInsideCircle;
    private TextView tvStatus;

    private void init() {
        // The layout must be inflated before the findViewById calls below, which look up its
        // children.
        inflateLayout();
        loadAnimations();
        ivOutsideCircle = (ImageView) findViewById(R.id.iv_outside_circle);
        ivInsideCircle = (ImageView) findViewById(R.id.iv_inside_circle);
        tvStatus = (TextView) findViewById(R.id.tv_recognition_status);
    }

    private void loadAnimations() {
        clockwiseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_recognition_clockwise);
        // Rotations repeat without end until stopRecognition cancels them.
        clockwiseAnimation.setRepeatCount(Animation.INFINITE);
        anticlockwiseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_recognition_anticlockwise);
        anticlockwiseAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recognition, this);
    }

    public void startRecognition() {
        playCircles(false);
    }

    /**
     * dual only decides which circle turns which way. true turns the outer circle clockwise and
     * the inner one anticlockwise; false swaps them. Both animations are started explicitly after
     * being attached.
     */
    public void playCircles(boolean dual) {
        setVisibility(VISIBLE);
        if (dual) {
            ivOutsideCircle.setAnimation(clockwiseAnimation);
            ivInsideCircle.setAnimation(anticlockwiseAnimation);
        } else {
            ivOutsideCircle.setAnimation(anticlockwiseAnimation);
            ivInsideCircle.setAnimation(clockwiseAnimation);
        }
        clockwiseAnimation.start();
        anticlockwiseAnimation.start();
    }

    public void stopRecognition() {
        clockwiseAnimation.cancel();
        anticlockwiseAnimation.cancel();
        // Hiding with GONE also hides the status text. tipMode keeps its value, so the same tip is
        // still skipped on the next run.
        setVisibility(GONE);
    }

    public void showNoFaceTip() {
        if (tipMode == TIP_MODE_NO_FACE) {
            return;
        }
        // tipMode is updated at once, before the posted text change runs, so repeated calls are
        // filtered immediately.
        tipMode = TIP_MODE_NO_FACE;
        // post queues the text change to run on the UI thread, so the tip methods can be called
        // from other threads.
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_no_face);
            }
        });
    }

    public void showMoveFaceTip() {
        if (tipMode == TIP_MODE_MOVE_FACE) {
            return;
        }
        tipMode = TIP_MODE_MOVE_FACE;
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_move_face);
            }
        });
    }

    public void showAdjustFaceTip() {
        if (tipMode == TIP_MODE_ADJUST_FACE) {
            return;
        }
        tipMode = TIP_MODE_ADJUST_FACE;
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_adjust_face);
            }
        });
    }

    public void showKeepStableTip() {
        if (tipMode == TIP_MODE_KEEP_STABLE) {
            return;
        }
        tipMode = TIP_MODE_KEEP_STABLE;
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_keep_stable);
            }
        });
    }

    public void showCloseCameraTip() {
        if (tipMode == TIP_MODE_CLOSE_CAMERA) {
            return;
        }
        tipMode = TIP_MODE_CLOSE_CAMERA;
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_close_camera);
            }
        });
    }

    public void showMorePeopleTip() {
        if (tipMode == TIP_MODE_MANY_PEOPLE) {
            return;
        }
        tipMode = TIP_MODE_MANY_PEOPLE;
        post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(R.string.tip_one_more_people);
            }
        });
    }
}
