/*
 * Animates a row of buttons between a spread-out and a stacked state by changing each button's
 * right margin over 300 ms. collapseOthers slides every button toward the right edge and fades out
 * all but the chosen one; expandButtons spreads them back and fades the others in. Both need each
 * button's layout params to be RelativeLayout.LayoutParams, since the update listeners cast them.
 */
package com.garreza.plus.decorate;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;

import java.util.ArrayList;

public class ButtonAnimHelper {

    static final int ANIM_DURATION = 300;

    /**
     * 50 dp converted to pixels once when the class loads; the gap between neighbouring buttons
     * when spread out.
     */
    public static int itemSpacing = ScreenUtils.dpToPx(50.0f);

    public static int STATE_NONE = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
    public static int STATE_FOUR = 4;


    public static void collapseOthers(final ArrayList<Button> buttons, final int index) {
        // Null or empty lists do nothing; only indices at or past the end are rejected.
        if (buttons == null || buttons.size() == 0 || index >= buttons.size()) {
            return;
        }

        // 除点击的按钮外，其余按钮不可点击
        for (int i = 0; i < buttons.size(); i++) {
            if (i != index) {
                Button b = buttons.get(i);
                b.setClickable(false);
            }
        }
        final Button animButton = buttons.get(index);

        animButton.setAlpha(1);
        // Progress runs from 0 to 1, and each frame recomputes every button's margin from it, not
        // from the previous frame.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setTarget(animButton);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < buttons.size(); i++) {
                    Button b = buttons.get(i);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) b.getLayoutParams();
                    // Button i's right margin shrinks from itemSpacing * i to 0; with itemSpacing
                    // 100 px, button 2 at progress 0.25 gets 100 * 2 * 0.75 = 150 px. Button 0
                    // always stays at 0.
                    layoutParams.setMargins(0, 0, (int) (ButtonAnimHelper.itemSpacing * i * (1 - (Float) animation.getAnimatedValue())), 0);
                    b.setLayoutParams(layoutParams);
                    if (i != index) {
                        float a = 1 - (Float) animation.getAnimatedValue();
                        b.setAlpha(a);
                        // Hidden only when alpha reaches exactly 0, which happens on the final
                        // frame at progress 1.
                        b.setVisibility(a == 0 ? View.INVISIBLE : View.VISIBLE);

                    }
                }
            }
        });


        anim.setDuration(ANIM_DURATION);
        anim.start();

    }

    /**
     * @param animButtonIndex 点击的按钮下标值
     */
    public static void expandButtons(final ArrayList<Button> buttons, final int animButtonIndex) {

        if (buttons == null || buttons.size() == 0 || animButtonIndex >= buttons.size()) {
            return;
        }

        // Clickability and visibility are restored before animating, so hidden buttons are shown
        // while their alpha starts at 0.
        for (Button b : buttons) {
            b.setClickable(true);
            b.setVisibility(View.VISIBLE);
        }

        final Button animButton = buttons.get(animButtonIndex);
        animButton.setAlpha(1);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setTarget(animButton);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < buttons.size(); i++) {
                    Button b = buttons.get(i);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) b.getLayoutParams();
                    // Mirror of collapse: the margin grows from 0 to itemSpacing * i, so button 3
                    // ends at 300 px with itemSpacing 100 px.
                    layoutParams.setMargins(0, 0, (int) (ButtonAnimHelper.itemSpacing * i * (Float) animation.getAnimatedValue()), 0);
                    b.setLayoutParams(layoutParams);
                    if (i != animButtonIndex) {
                        // Other buttons fade in with progress, while the tapped one was set to
                        // alpha 1 above.
                        b.setAlpha((Float) animation.getAnimatedValue());
                    }
                }
            }
        });
        anim.setDuration(ANIM_DURATION);
        anim.start();

    }
}
