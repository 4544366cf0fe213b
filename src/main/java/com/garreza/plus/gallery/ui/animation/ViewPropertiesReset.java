/*
 * Returns a view to its neutral transform so a reused view keeps no values from an earlier
 * animation: full opacity, unit scale, zero translation and rotation, pivot at its center, and an
 * animator with no interpolator and no start delay.
 */
package com.garreza.plus.gallery.ui.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewPropertiesReset {
    public static void reset(View target) {
        ViewCompat.setAlpha(target, 1f) ;
        ViewCompat.setScaleY(target, 1f) ;
        ViewCompat.setScaleX(target, 1f) ;
        ViewCompat.setTranslationY(target, 0f) ;
        ViewCompat.setTranslationX(target, 0f) ;
        ViewCompat.setRotation(target, 0f) ;
        ViewCompat.setRotationY(target, 0f) ;
        ViewCompat.setRotationX(target, 0f) ;
        // The pivot uses the measured size with integer division, e.g. a view 101 pixels high gets
        // pivot 50; a view not yet measured gets 0.
        ViewCompat.setPivotY(target, target.getMeasuredHeight()/2) ;
        ViewCompat.setPivotX(target, target.getMeasuredWidth()/2) ;
        ViewCompat.animate(target)
                .setInterpolator(null)
                .setStartDelay(0) ;
    }
}
