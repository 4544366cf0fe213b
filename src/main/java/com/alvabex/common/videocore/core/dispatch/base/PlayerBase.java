package com.alvabex.common.videocore.core.dispatch.base;

import android.view.ViewGroup;

import com.alvabex.common.videocore.core.event.type.GenericEvent;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.layer.base.LayerManager;
import com.alvabex.common.videocore.listener.PlayerStatusListener;

/**
 * A player that is also the host of its layers: the commands it receives (by code or as events)
 * are passed on to the layers registered for them after the player has acted.
 */
public abstract class PlayerBase extends LayerManager {

    /**
     * Passes a command code on to the layers as a plain event of that type.
     */
    public void onPlayerEvent(int type) {
        dispatchEvent(new GenericEvent(type));
    }

    /**
     * Passes an event on to the layers registered for its type.
     */
    public void onEvent(LayerEvent event) {
        dispatchEvent(event);
    }

    @Override
    public void addView(PlayerStatusListener listener) {
    }

    @Override
    public void removeView(PlayerStatusListener listener) {
    }

    @Override
    public ViewGroup getTopView() {
        return null;
    }

    @Override
    public ViewGroup getMiddleView() {
        return null;
    }
}
