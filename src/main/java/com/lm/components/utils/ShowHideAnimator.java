/*
 * Tracks a shown flag and, on each show or hide, cancels any running animation on the view. It
 * then either plays the matching Animation, forwarding its start and end to the listener, or, when
 * animate is false or the animation is null, calls start then end at once. The view's visibility
 * is never changed here.
 */
package com.lm.components.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Plays a show or a hide animation on one view and reports the start and end of each to a
 * listener; show(false)/hide(false) switch at once. The caller's listener sets the visibility.
 */
public class ShowHideAnimator {

    public interface Listener {
        void onShowStart();

        void onShowEnd();

        void onHideStart();

        void onHideEnd();
    }

    private final View view;
    private final Animation showAnimation;
    private final Animation hideAnimation;
    private Listener listener;
    /**
     * Set before any animation runs, so isShown reports the last request even mid-animation; it
     * starts from whether the view was VISIBLE at construction.
     */
    private boolean shown;

    public ShowHideAnimator(View view, Animation showAnimation, Animation hideAnimation) {
        this.view = view;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
        this.shown = view != null && view.getVisibility() == View.VISIBLE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShown() {
        return shown;
    }

    public void show(boolean animate) {
        shown = true;
        run(showAnimation, animate, true);
    }

    public void hide(boolean animate) {
        shown = false;
        run(hideAnimation, animate, false);
    }

    private void run(Animation animation, boolean animate, final boolean show) {
        if (view == null) {
            return;
        }
        // Stops an animation still in progress, such as a hide started just before this show.
        view.clearAnimation();
        if (!animate || animation == null) {
            notifyStart(show);
            notifyEnd(show);
            return;
        }
        // The callback is installed on the Animation object each time, replacing the previous one;
        // the captured show decides which listener methods are forwarded.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                notifyStart(show);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The listener field is read when the end fires, so a listener set during the
                // animation receives it.
                notifyEnd(show);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }

    private void notifyStart(boolean show) {
        if (listener == null) {
            return;
        }
        if (show) {
            listener.onShowStart();
        } else {
            listener.onHideStart();
        }
    }

    private void notifyEnd(boolean show) {
        if (listener == null) {
            return;
        }
        if (show) {
            listener.onShowEnd();
        } else {
            listener.onHideEnd();
        }
    }
}
