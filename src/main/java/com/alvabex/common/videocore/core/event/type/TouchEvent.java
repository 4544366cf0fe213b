/*
 * A layer event of fixed type 201 that wraps the Android MotionEvent given at construction and
 * returns it as given.
 */
package com.alvabex.common.videocore.core.event.type;

import android.view.MotionEvent;

import com.alvabex.common.videocore.core.layer.LayerEvent;

public class TouchEvent extends LayerEvent {


    private MotionEvent motionEvent;

    public TouchEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }


    @Override
    public int getType() {
        return 201;
    }


}
