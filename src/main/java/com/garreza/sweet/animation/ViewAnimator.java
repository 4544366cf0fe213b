/*
 * Plays a small set of view animations: a scale pulse, fast fades in and out, an endlessly
 * repeating blink and a one-shot capture flash. Each animation is built on first use and cached in
 * a field, so every view animated through one instance shares the same Animation object. The fades
 * check current visibility first so repeated calls do not restart them, and the flash hides its
 * view again when it ends.
 */
package com.garreza.sweet.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.garreza.plus.common.R;

public class ViewAnimator {
    private Context mContext;

    private static final int DEFAULT_DURATION = 500;

    /**
     * Each stays null until the method that plays it creates it, and is then reused.
     */
    Animation blinkAnimation = null;
    Animation scaleAnimation = null;
    Animation captureFlashAnimation = null;
    Animation fadeOutAnimation = null;
    Animation fadeInAnimation = null;

    public ViewAnimator(Context context) {
        mContext = context;
    }

    public void playScaleAnimation(View container) {
        if(container == null) {
            return;
        }
        if(scaleAnimation == null) {
            scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_smaller_and_bigger);
        }
        container.startAnimation(scaleAnimation);
    }

    public void fadeOut(View view) {
        // A view that is already GONE is left alone, so a second fadeOut does not replay the
        // animation.
        if(view == null || view.getVisibility() == View.GONE) {
            return;
        }

        if(fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fast_faded_out);
        }
        // Clearing first drops any animation still running on the view, such as a blink or an
        // unfinished fade in.
        view.clearAnimation();
        view.startAnimation(fadeOutAnimation);
        view.setVisibility(View.GONE);
    }

    public void fadeIn(View view) {
        if(view == null  || view.getVisibility() == View.VISIBLE) {
            return;
        }
        if(fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fast_faded_in);
        }
        view.clearAnimation();
        // The view is made visible before the animation starts so the fade in is drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeInAnimation);
    }

    public void cancelAnimation(View view) {
        if(view == null) {
            return;
        }
        view.clearAnimation();
    }

    public void blink(View view, int durationTime) {
        if(view == null || durationTime <= 0) {
            return;
        }

        if(blinkAnimation == null) {
            // Alpha runs from 1 to 0, and with infinite repeats in REVERSE mode it goes back from
            // 0 to 1, so the view pulses until its animation is cleared, for example through
            // cancelAnimation.
            blinkAnimation = new AlphaAnimation(1f, 0f);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
        // Set on every call because the animation object is shared, so a new duration also applies
        // to any other view still blinking with it; at the default 500 ms each fade out and each
        // fade back in takes 500 ms.
        blinkAnimation.setDuration(durationTime);

        view.startAnimation(blinkAnimation);
    }

    public void blinkDefault(View view) {
        this.blink(view, DEFAULT_DURATION);
    }

    public void playCaptureFlash(final View view) {
        if(captureFlashAnimation == null) {
           captureFlashAnimation = AnimationUtils.loadAnimation(mContext, R.anim.photo_capture_flash_anim);
        }

        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        captureFlashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view once the flash ends, so it is visible only while the flash plays.
                if(view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.setAnimation(captureFlashAnimation);
        captureFlashAnimation.start();
    }
}
