/*
 * A layer event of fixed type 401 that carries an int orientation value, set once at construction.
 */
package com.alvabex.common.videocore.core.event.type;

import com.alvabex.common.videocore.core.layer.LayerEvent;

public class OrientationEvent extends LayerEvent {


    private int orientation;

    public OrientationEvent(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public int getType() {
        return 401;
    }
}
