package com.lm.components.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * The same show/hide animator as ShowHideAnimator, under the name the gallery page uses.
 */
public class ViewAnimHelper extends ShowHideAnimator {

    public interface AnimListener extends ShowHideAnimator.Listener {
    }

    public ViewAnimHelper(View view, Animation showAnimation, Animation hideAnimation) {
        super(view, showAnimation, hideAnimation);
    }

    public void setListener(AnimListener listener) {
        super.setListener(listener);
    }
}
