/*
 * A layer event whose type is set per instance, for events with no payload. Subclasses such as
 * ClarityEvent add their own fields.
 */
package com.alvabex.common.videocore.core.event.type;

import com.alvabex.common.videocore.core.layer.LayerEvent;

/**
 * 有很多通用的不用传递参数的事件。
 */
public class GenericEvent extends LayerEvent {


    public GenericEvent(int type) {
        this.type = type;
    }

    private int type;

    @Override
    public int getType() {
        return type;
    }
}
