/*
 * Event whose id is fixed to the ID constant by its no-argument constructor.
 */
package com.garreza.plus.webjs.event;

import com.garreza.sweet.sdk.event.BaseEvent;

/**
 * H5入口数据准备好事件
 */
public class H5EntranceDataOkEvent extends BaseEvent {

    public static final String ID = "H5EntranceDataOkEvent";

    public H5EntranceDataOkEvent() {
        this.id = ID;
    }
}
