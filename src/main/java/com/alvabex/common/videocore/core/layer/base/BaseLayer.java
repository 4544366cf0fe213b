/*
 * Base for player overlay layers: it holds the host a layer is attached to and forwards requests
 * for the host's top, middle and bottom view groups and its Context. It also gives layers a
 * priority ordering, so a sorted set can hold them. Each instance takes a creation number from a
 * counter shared by all layers, which breaks ties between equal priorities. Until attach or
 * setHost supplies a host, the view and Context getters return null.
 */
package com.alvabex.common.videocore.core.layer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicLong;

import com.alvabex.common.videocore.core.layer.Layer;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.layer.LayerHost;

public abstract class BaseLayer implements Layer, Comparable{
    public static final int INVALID_ID = -1;
    /**
     * Shared by all instances; getAndIncrement hands out a distinct number even when layers are
     * built on different threads.
     */
    private static final AtomicLong NEXT_ORDER = new AtomicLong();
    private final long creationOrder = NEXT_ORDER.getAndIncrement();
    protected String tag;
    private LayerHost host;

    @Override
    public int compareTo(Object o) {
        // Because of this cast, any object compared with a layer must itself be a BaseLayer.
        BaseLayer layer = (BaseLayer) o;
        return comparePriority(layer);
    }

    @Override
    public void attach(LayerHost player) {
        setHost(player);
    }

    @Override
    public void detach(LayerHost player) {
        // The argument is ignored, and detaching always clears the host.
        setHost(null);
    }

    @Override
    public void setHost(LayerHost host) {
        this.host = host;
    }

    @Override
    public LayerHost getHost() {
        return host;
    }

    public ViewGroup getTopView() {
        LayerHost player = getHost();
        if (player != null) {
            return player.getTopView();
        }
        return null;
    }

    public ViewGroup getMiddleView() {
        LayerHost player = getHost();
        if (player != null) {
            return player.getMiddleView();
        }
        return null;
    }

    public ViewGroup getBottomView() {
        LayerHost player = getHost();
        if (player != null) {
            return player.getBottomView();
        }
        return null;
    }

    public Context getContext() {
        return getHost() != null ? getHost().getContext() : null;
    }

    protected LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Ascending by priority, and null sorts first. Equal priorities fall back to creation order,
     * so only the same layer compares as 0.
     */
    public int comparePriority(BaseLayer object) {
        if (object == null)
            return 1;

        // Example: priorities 3 and 5 give -1, so the priority-3 layer sorts first. Two priority-4
        // layers are ordered by which one was created earlier.
        return getPriority() > object.getPriority() ? 1
                : (getPriority() == object.getPriority()
                        ? Long.compare(creationOrder, object.creationOrder) : -1);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean handleEvent(LayerEvent event) {
        return false;
    }
}
