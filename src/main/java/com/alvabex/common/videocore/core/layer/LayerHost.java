/*
 * Contract for the object that owns layers: it adds and removes them, routes LayerEvents to them,
 * registers status listeners, and exposes the context and the top, middle and bottom view groups
 * layers draw into.
 */
package com.alvabex.common.videocore.core.layer;

import android.content.Context;
import android.view.ViewGroup;

import com.alvabex.common.videocore.listener.PlayerStatusListener;

public interface LayerHost {
    void addLayer(Layer layer);
    void removeLayer(Layer layer);
    void removeLayerById(int id);
    void sendEvent(LayerCodes code);
    boolean dispatchEvent(LayerEvent event);
    Context getContext();

    void addView(PlayerStatusListener listener);
    void removeView(PlayerStatusListener listener);

    ViewGroup getTopView();

    ViewGroup getMiddleView();

    ViewGroup getBottomView();

    void onScreenModeChanged(int screenMode);//横竖屏模式切换
}
