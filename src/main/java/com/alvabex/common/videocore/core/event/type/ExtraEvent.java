/*
 * A layer event of fixed type 501 that wraps the extra object given at construction and returns it
 * unchanged.
 */
package com.alvabex.common.videocore.core.event.type;

import com.bytedance.common.utility.p;
import com.alvabex.common.videocore.core.layer.LayerEvent;

public class ExtraEvent extends LayerEvent {


    p.b_2 extra;

    public ExtraEvent(p.b_2 extra) {
        this.extra = extra;
    }

    public p.b_2 getExtra() {
        return extra;
    }

    @Override
    public int getType() {
        return 501;
    }
}
