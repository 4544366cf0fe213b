/*
 * Animates a panel view in and hides it again. animateIn raises startUpVisible, starts an
 * animation on the view, and starts a PanelTimeLog measurement named "startUpAnim cost"; hideView
 * clears the flag and sets the view GONE at once.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.view.View;

/**
 * @description 面板弹出的弹簧动画
 */
class StartUpAnimator {

    private boolean startUpVisible = false;
    private com.a.a.h spring = new com.a.a.h(1f).ar(1f).aq(1500f);


    void animateIn(final View view, com.a.a.b_2.b_3 endListener) {
        startUpVisible = true;
        com.a.a.g startUpAnimation = new com.a.a.g(view, com.a.a.b_2.clN, 1f);
        startUpAnimation.a(new com.a.a.b_2.c_2() {

            @Override
            public void a(com.a.a.b_2 animation, float value, float velocity) {
                // If hideView ran before this callback, the flag is false and the view stays GONE.
                if (startUpVisible) {
                    view.setVisibility(View.VISIBLE);
                }
                animation.b(this);
            }
        });
        PanelTimeLog.logBegin("startUpAnim cost");
        startUpAnimation.a(endListener);
        startUpAnimation.a(spring).ad(500f).ae(500f).start();
    }

    void hideView(View view) {
        startUpVisible = false;
        view.setVisibility(View.GONE);
    }

}
