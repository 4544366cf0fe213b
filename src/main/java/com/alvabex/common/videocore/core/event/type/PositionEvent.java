/*
 * A layer event of fixed type 111 that carries a position and a duration. Unlike the other events,
 * both are set through setters after creation, so a new instance reports 0 for each until set.
 */
package com.alvabex.common.videocore.core.event.type;

import com.alvabex.common.videocore.core.layer.LayerEvent;

public class PositionEvent extends LayerEvent {


    private long position;
    private long duration;

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 111;
    }
}
