/*
 * A layer event of fixed type 200 that reports whether the player entered or left full screen,
 * using the flag passed to the constructor.
 */
package com.alvabex.common.videocore.core.event.type;

import com.alvabex.common.videocore.core.layer.LayerEvent;

/**
 * 全屏切换事件。
 */
public class FullScreenEvent extends LayerEvent {


    boolean isFullScreen = false;

    public FullScreenEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public int getType() {
        return 200;
    }
}
