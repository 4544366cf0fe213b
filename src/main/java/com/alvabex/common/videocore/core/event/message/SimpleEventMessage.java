/*
 * An immutable message passed between layers: an int code and an arbitrary payload, exposed
 * through the LayerCodes getters.
 */
package com.alvabex.common.videocore.core.event.message;

import com.alvabex.common.videocore.core.layer.LayerCodes;

/**
 * layer 之间传递消息。
 */
public class SimpleEventMessage implements LayerCodes {


    /**
     * Returned by getCode unchanged; no range is checked.
     */
    private int messageType;
    /**
     * 传递具体的消息参数数据
     */
    private Object messageData;


    public SimpleEventMessage(int messageType, Object messageData) {

        this.messageType = messageType;
        this.messageData = messageData;
    }

    @Override
    public int getCode() {
        return messageType;
    }

    @Override
    public Object getPayload() {
        return messageData;
    }
}
