/*
 * A layer event of fixed type 106 that carries a percentage given at construction; the value is
 * not range-checked.
 */
package com.alvabex.common.videocore.core.event.type;

import com.alvabex.common.videocore.core.layer.LayerEvent;

public class ProgressEvent extends LayerEvent {


    public ProgressEvent(int percent) {
        this.percent = percent;
    }

    /**
     * 百分比
     */
    private int percent;

    public int getPercent() {
        return percent;
    }

    @Override
    public int getType() {
        return 106;
    }
}
