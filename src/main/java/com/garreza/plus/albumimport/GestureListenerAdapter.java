/*
 * Gives no-op bodies for six GestureBgListener callbacks, with onSingleTapped returning false, so
 * subclasses override only the ones they need.
 */
package com.garreza.plus.albumimport;

import android.view.MotionEvent;

import com.garreza.sweet.plugin.camera.misc.GestureBgLayout;

public abstract class GestureListenerAdapter implements GestureBgLayout.GestureBgListener {
    @Override
    public boolean onSingleTapped(MotionEvent e) {
        return false;
    }

    @Override
    public void onDoubleTapped() {

    }

    @Override
    public void onScale2(float factor) {

    }

    @Override
    public void onShowPress2() {

    }

    @Override
    public void onLongPressed() {

    }

    @Override
    public void onGestureEnd() {

    }
}
