/*
 * Slides a panel view in with a spring on translationY. It tracks in startUpVisible whether the
 * view should still be shown, so a hideView call before the first animation frame keeps the view
 * GONE.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * @description 面板弹出的弹簧动画
 */
class StartUpAnimator {

    private boolean startUpVisible = false;
    /**
     * Shared across calls. A damping ratio of 1 is critically damped, so the slide settles at 1
     * without overshoot.
     */
    private SpringForce spring = new SpringForce(1f).setDampingRatio(1f).setStiffness(1500f);


    void animateIn(final View view, DynamicAnimation.OnAnimationEndListener endListener) {
        startUpVisible = true;
        SpringAnimation startUpAnimation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 1f);
        startUpAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {

            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                if (startUpVisible) {
                    view.setVisibility(View.VISIBLE);
                }
                // Removing itself makes the visibility check run only on the first frame.
                animation.removeUpdateListener(this);
            }
        });
        PanelTimeLog.logBegin("startUpAnim cost");
        startUpAnimation.addEndListener(endListener);
        // Starts 500 pixels down, moving at 500 pixels per second, and springs toward the final
        // position 1.
        startUpAnimation.setSpring(spring).setStartValue(500f).setStartVelocity(500f).start();
    }

    void hideView(View view) {
        startUpVisible = false;
        view.setVisibility(View.GONE);
    }

}
