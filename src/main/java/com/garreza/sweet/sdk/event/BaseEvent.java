package com.garreza.sweet.sdk.event;

/**
 * 事件基类 under the name some events extend; an ordinary {@link SdkEvent}.
 */
public class BaseEvent extends SdkEvent {
}
