package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 装饰页展示: posted when the picture decorate page is shown.
 */
public class DecorateShowEvent extends SdkEvent {

    public static final String ID = "DecorateShowEvent";

    public DecorateShowEvent() {
        super.id = ID;
    }
}
